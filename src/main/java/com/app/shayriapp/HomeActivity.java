/*
 * Start screen that fetches the category tree from the server and lists the category names.
 * getData posts with no parameters on a background thread. onResponse rebuilds the shared static
 * categoryModelArrayList from the reply, each category with its sub-categories, and only then
 * attaches a list adapter of names built in the same order. A row tap hands that category's
 * sub-category list to SubCategoryActivity through its static field before starting it. This keeps
 * list position, model index and what the next screen shows in step.
 */
package com.app.shayriapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import http.HttpCallback;
import http.HttpPostRequest;

import java.util.ArrayList;

import model.CategoryModel;
import model.SubCategoryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.K;
import utils.Urls;
import utils.Utility;

/**
 * The launcher: lists the categories from the server; a tap opens that category's sub-categories.
 */
public class HomeActivity extends AppCompatActivity implements HttpCallback {
    /** Filled from the Data reply; NewPostActivity's category spinner reads it too. */
    public static ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<>();
    private ProgressDialog mPd;
    private Activity mActivity = this;
    private ListView lvCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mPd = Utility.initProgress(mActivity);
        android.support.v7.widget.Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        lvCategory = findViewById(R.id.lvItems);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing works because names and categoryModelArrayList are filled in the same
                // loop, so position 1 is the second category in both.
                setOnCategoryClick(categoryModelArrayList.get(position));
            }
        });
        getData();
    }

    private void getData() {
        if (Utility.isOnline(mActivity)) {
            Utility.dialogShow(mActivity, mPd);
            HttpPostRequest httppost = new HttpPostRequest(Urls.Data, null, 1, this, mActivity);
            new Thread(httppost).start();
        } else {
            Utility.showTost(mActivity, Utility.INOTA);
        }
    }

    public void setOnCategoryClick(CategoryModel categoryModel) {
        Intent nextIntent = new Intent(mActivity, SubCategoryActivity.class);
        // Set before startActivity because SubCategoryActivity reads the field in its onCreate;
        // the live list is handed over, not a copy.
        SubCategoryActivity.subCategoryModelArrayList = categoryModel.getSubCategoryModelArrayList();
        startActivity(nextIntent);
    }

    @Override
    public void onResponse(String response, int action) throws JSONException {
        Utility.dialogDismiss(mActivity, mPd);
        // The failure marker "NO" is handled before parsing, since it is not JSON.
        if (response.equalsIgnoreCase("NO")) {
            Utility.showTost(mActivity, Utility.TIMEOUT);
            return;
        }
        JSONObject jsonObject = new JSONObject(response);
        Utility.log("Data Response " + response);
        if (!jsonObject.getString(K.status).equals(K.success)) {
            Utility.showTost(mActivity, jsonObject.optString(K.message));
            return;
        }
        // Cleared before refilling so a repeated reply replaces the categories instead of
        // appending duplicates; if a getJSONArray or getString below throws, the list is left
        // part-filled and no adapter is set.
        categoryModelArrayList.clear();
        ArrayList<String> names = new ArrayList<>();
        JSONArray jaCategoryList = jsonObject.getJSONArray(K.categorylist);
        for (int i = 0; i < jaCategoryList.length(); i++) {
            JSONObject joCategory = jaCategoryList.getJSONObject(i);
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.setCategoryid(joCategory.getString(K.categoryid));
            categoryModel.setCategory(joCategory.getString(K.category));
            JSONArray jaSubCategoryList = joCategory.getJSONArray(K.subcategorylist);
            for (int j = 0; j < jaSubCategoryList.length(); j++) {
                JSONObject joSubCategory = jaSubCategoryList.getJSONObject(j);
                SubCategoryModel subCategoryModel = new SubCategoryModel();
                subCategoryModel.setSubcategoryid(joSubCategory.getString(K.subcategoryid));
                subCategoryModel.setSubcategory(joSubCategory.getString(K.subcategory));
                // Added through the getter to the category's own list, which CategoryModel creates
                // empty.
                categoryModel.getSubCategoryModelArrayList().add(subCategoryModel);
            }
            categoryModelArrayList.add(categoryModel);
            names.add(categoryModel.getCategory());
        }
        // Set only after the whole tree has parsed, so a tap can't reach a row before its model
        // exists.
        lvCategory.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names));
    }
}
