/*
 * Data holder for a sub-category's id and name: HomeActivity fills both, and SubCategoryActivity
 * lists the names and stores the id of the tapped row.
 */
package model;

/**
 * One sub-category of a category.
 */
public class SubCategoryModel {

    private String subcategoryid;
    private String subcategory;

    public String getSubcategoryid() {
        return subcategoryid;
    }

    public void setSubcategoryid(String subcategoryid) {
        this.subcategoryid = subcategoryid;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }
}
