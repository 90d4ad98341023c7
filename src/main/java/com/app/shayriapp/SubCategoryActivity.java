/*
 * Lists the sub-category names from the static list that HomeActivity fills before starting this
 * screen; no request is made here. A tap saves the chosen sub-category's id through
 * SharedPreferenceUtil and starts PostViewActivity with the name as the K.Name extra.
 */
package com.app.shayriapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import model.SubCategoryModel;

import storage.SharedPreferenceUtil;

import utils.K;

/**
 * Lists the sub-categories that HomeActivity handed on; a tap opens that sub-category's posts.
 */
public class SubCategoryActivity extends AppCompatActivity {
    /**
     * HomeActivity writes this before each start; when it is empty the screen shows an empty list.
     */
    public static ArrayList<SubCategoryModel> subCategoryModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        android.support.v7.widget.Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sub Category");
        ArrayList<String> names = new ArrayList<>();
        // Names are built in list order so a row's position indexes the same model in the tap
        // handler.
        for (SubCategoryModel subCategoryModel : subCategoryModelArrayList) {
            names.add(subCategoryModel.getSubcategory());
        }
        ListView lvSubCategory = findViewById(R.id.lvItems);
        lvSubCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubCategoryModel subCategoryModel = subCategoryModelArrayList.get(position);
                // The id travels through the stored preferences, not the intent, so a later read
                // sees the last tap; e.g. tapping Friendship stores "22".
                SharedPreferenceUtil.putValue(K.subcategoryid, subCategoryModel.getSubcategoryid());
                Intent nextIntent = new Intent(SubCategoryActivity.this, PostViewActivity.class);
                // Only the name goes in the intent.
                nextIntent.putExtra(K.Name, subCategoryModel.getSubcategory());
                startActivity(nextIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
