/*
 * Lets the user pick an article category and returns it to the caller. The screen creates its
 * presenter, which hands itself back through setPresenter, then asks it for the category list. The
 * presenter's result arrives in resultGetArticleCategory and fills the expandable list. Tapping a
 * category without subcategories, or any subcategory, sets it as the "category" result extra and
 * closes the screen.
 */
package com.prirolor.greenFinger.article.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;

public class ActivityArticleCategory extends BaseActivity implements ArticleCategoryTaskContract.ViewInterface {
    private AdapterArticleCategory adapterArticleCategory;
    private ArticleCategoryTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_category);
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter on this view, so presenterInterface is
        // set before it is used at the end of this method.
        new ArticleCategoryTaskPresenter(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.category_title));
        }
        // 适配器 初始化
        adapterArticleCategory = new AdapterArticleCategory();
        ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.elv_article_category);
        expandableListView.setAdapter(adapterArticleCategory);
        // Groups with a null or empty sub list are leaf categories, and returning true consumes
        // the click so the group is chosen instead of expanded. Returning false lets the list
        // expand the group as usual.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (adapterArticleCategory.getData().get(groupPosition).getSub() == null || adapterArticleCategory.getData().get(groupPosition).getSub().isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("category", adapterArticleCategory.getData().get(groupPosition));
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
            return false;
        });
        // A child can only exist under a group with subcategories, so getSub() has entries here.
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent intent = new Intent();
            intent.putExtra("category", adapterArticleCategory.getData().get(groupPosition).getSub().get(childPosition));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        });

        presenterInterface.getArticleCategory();
    }

    @Override
    public void resultGetArticleCategory(EntityResArticleCategory resArticleCategory, String message) {
        // The callback comes through the network listener, so the adapter and the toasts are
        // handled on the UI thread.
        runOnUiThread(() -> {
            // A null response means the request failed and message holds the error text. Otherwise
            // the body's error_code decides between showing the list and showing error_msg.
            if (resArticleCategory == null) {
                Toast.makeText(ActivityArticleCategory.this, message, Toast.LENGTH_SHORT).show();
            } else if ("success".equals(resArticleCategory.getError_code())) {
                adapterArticleCategory.update(resArticleCategory.getList());
            } else {
                Toast.makeText(ActivityArticleCategory.this, resArticleCategory.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setPresenter(ArticleCategoryTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter, so a response arriving after the screen closes is
        // dropped.
        presenterInterface.onDestroy();
        super.onDestroy();
    }
}
