/*
 * Data holder for one category's id, name and sub-categories, filled by HomeActivity from the Data
 * reply.
 */
package model;

import java.util.ArrayList;

/**
 * One category with its sub-categories.
 */
public class CategoryModel {

    private String categoryid;
    private String category;
    /**
     * Created empty so callers add through the getter with no null check; the getter returns this
     * live list, not a copy.
     */
    private ArrayList<SubCategoryModel> subCategoryModelArrayList = new ArrayList<>();

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public ArrayList<SubCategoryModel> getSubCategoryModelArrayList() {
        return subCategoryModelArrayList;
    }
}
