/*
 * Runs the discovery search screen. Each text change in the toolbar SearchView goes through
 * doSearch to the presenter, which answers through resultOfSearch; that method wraps its work in
 * runOnUiThread, so it can be called from a background thread. A successful response is stored in
 * searchAllResponseEntity, and drawView rebuilds up to four sections inside result_root_view:
 * publish, flower, user and topic. Each section can end in a show-all footer that opens
 * SearchDetailActivity. While the query is empty, the category buttons are shown instead. Taps on
 * text spans in publish previews are resolved through DBUtils in onSpanClick.
 */
package com.prirolor.greenFinger.main.discovery.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.entity.TopicEntity;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.discovery.search.detail.SearchDetailActivity;
import com.prirolor.greenFinger.main.discovery.search.entity.SearchAllResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoverySearchActivity extends BaseActivity implements View.OnClickListener,DiscoverySearchTaskContract.ViewInterface,HandleTextSpan.SpanClickListener {
    /**
     * Assigned only in setPresenter. doSearch calls it, so it must be set before the first
     * non-empty query.
     */
    private DiscoverySearchTaskContract.PresenterInterface presenterInterface;
    private LinearLayout publish;
    private LinearLayout flower;
    private LinearLayout user;
    private LinearLayout topic;
    private ScrollView scroll_view;
    private LinearLayout search_type_layout;
    /**
     * Holds the last successful response. drawView reads only this field, so resultOfSearch
     * assigns it before calling drawView.
     */
    private SearchAllResponseEntity searchAllResponseEntity;
    private LinearLayout result_root_view;
    /**
     * Holds the last text typed in the search box, or a category label after a category button is
     * tapped. The show-all footers read it when they are clicked, not when they are drawn.
     */
    private String currentQueryText = "";
    /**
     * Formats publish content into spans. Once initialization registers this activity as its
     * listener, it reports span taps to onSpanClick.
     */
    private HandleTextSpan handleTextSpan = HandleTextSpan.newInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discovery_search);
        // Must run after setContentView, because initialization looks up views from that layout;
        // called earlier, each findViewById would return null.
        initialization();
    }
    @Override
    protected void initialization() {
        // The new presenter is not kept in a field here. The activity receives its reference only
        // through setPresenter.
        new DiscoverySearchTaskPresenter(this);
        handleTextSpan.setSpanClickListener(this);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);

        // Installing the toolbar as the action bar first makes getSupportActionBar non-null on the
        // next line, and lets onCreateOptionsMenu place the search view in it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        publish = (LinearLayout)findViewById(R.id.publish);
        publish.setOnClickListener(this);

        flower = (LinearLayout)findViewById(R.id.flower);
        flower.setOnClickListener(this);

        user = (LinearLayout)findViewById(R.id.user);
        user.setOnClickListener(this);

        topic = (LinearLayout)findViewById(R.id.topic);
        topic.setOnClickListener(this);

        // scroll_view holds the results and search_type_layout holds the category buttons;
        // doSearch always shows exactly one of the two.
        scroll_view = (ScrollView)findViewById(R.id.scroll_view);
        search_type_layout = (LinearLayout)findViewById(R.id.search_type_layout);

        result_root_view = (LinearLayout)findViewById(R.id.result_root_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_discovery_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Not iconified, so the search field is expanded and ready for typing as soon as the menu
        // appears.
        searchView.setIconifiedByDefault(false);
        // Binds the SearchView to this activity's searchable configuration, looked up from the
        // system SearchManager by component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results here
                // are driven by text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke triggers a search, including deletions. When the text becomes
                // empty, doSearch turns that change into a reset instead of a request.
                doSearch(newText);
                return false;
            }
        });
        return true;
    }

    private void doSearch(String queryText){
        // Stored before branching, so a footer clicked later carries the latest text, even when
        // that text is empty.
        currentQueryText = queryText;
        // With empty text, the category buttons are shown, the results are hidden and cleared, and
        // the presenter is skipped. For example, deleting the last letter of "rose" removes the
        // old rose results.
        if (0 == queryText.length()){
            search_type_layout.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.GONE);
            result_root_view.removeAllViews();
        }else {
            search_type_layout.setVisibility(View.GONE);
            scroll_view.setVisibility(View.VISIBLE);
            // Non-empty text only switches panes here. The old rows stay in result_root_view until
            // a successful response lets drawView clear them.
            presenterInterface.search(queryText);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four category buttons register this listener. Each case tags the intent with a
        // search type and replaces currentQueryText with that category's label, so the detail
        // screen receives the label as its query. An unknown id adds no type and keeps the
        // previous text.
        Intent intent  = new Intent(this,SearchDetailActivity.class);
        switch (v.getId()){
            case R.id.publish:
                intent.putExtra("type", Constants.SEARCH_TYPE_PUBLISH);
                currentQueryText = getString(R.string.discovery_search_publish);
                break;
            case R.id.flower:
                intent.putExtra("type", Constants.SEARCH_TYPE_FLOWER);
                currentQueryText = getString(R.string.discovery_search_flower);
                break;

            case R.id.user:
                intent.putExtra("type", Constants.SEARCH_TYPE_USER);
                currentQueryText = getString(R.string.discovery_search_user);
                break;
            case R.id.topic:
                intent.putExtra("type", Constants.SEARCH_TYPE_TOPIC);
                currentQueryText = getString(R.string.discovery_search_topic);
                break;
            default:
                break;
        }
        intent.putExtra("queryText",currentQueryText);
        startActivity(intent);
    }

    @Override
    public void resultOfSearch(final SearchAllResponseEntity responseEntity, final String error_message) {
        // Toasts and view changes must run on the UI thread, so all handling of the callback is
        // posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: a null response shows the generic server error; error_code
                // "success" stores and draws the result; any other code shows the error_message
                // from the presenter.
                if(null == responseEntity) {
                    Toast.makeText(DiscoverySearchActivity.this,
                            getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }else if(responseEntity.getError_code().equals("success")) {
                    searchAllResponseEntity = responseEntity;
                    drawView();
                }else{
                    Toast.makeText(DiscoverySearchActivity.this,
                            error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(DiscoverySearchTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    private void drawView(){
        // Each response replaces the previous results entirely. Sections are added in a fixed
        // order: publish, flower, user, topic. A section whose list is empty is skipped, so a
        // response with all four lists empty leaves the area blank.
        result_root_view.removeAllViews();
        if (searchAllResponseEntity.getFeed_list().size() > 0){
            // Every section reuses one layout with a title, list_root and show-all footer.
            // Inflating with a null parent returns a detached view, which addView attaches at the
            // end of the block.
            View publish = LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_view,null,false);
            ((TextView)publish.findViewById(R.id.title)).setText(getResources().getString(R.string.discovery_search_publish));
            LinearLayout list_root = (LinearLayout) publish.findViewById(R.id.list_root);

            for(int i=0;i<searchAllResponseEntity.getFeed_list().size();i++ ){
                // Each item is cast to the type its section expects, so feed_list must hold
                // PublishListItem objects or the cast throws ClassCastException.
                final PublishListItem publishListItem =(PublishListItem) searchAllResponseEntity.getFeed_list().get(i);

                View itemView =  LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_item_view,null,false);
                RelativeLayout root_view = (RelativeLayout)itemView.findViewById(R.id.root_view);
                root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Knowledge items open their own detail screen; every other type opens the
                        // general publish detail screen.
                        if (Constants.KNOWLEDGE == publishListItem.getType()){
                            intent = new Intent(DiscoverySearchActivity.this,KnowledgeDetailActivity.class);
                        }else{
                            intent = new Intent(DiscoverySearchActivity.this,HomepageDetailActivity.class);
                        }

                        intent.putExtra("id",publishListItem.getId());
                        intent.putExtra("data",publishListItem);
                        startActivity(intent);
                    }
                });
                SimpleDraweeView photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
                photo.setImageURI(publishListItem.getThumb_url());

                SpanTextView top_text = (SpanTextView)itemView.findViewById(R.id.top_text);
                // Span taps reach the click handler only if the text view has this link movement
                // method set.
                top_text.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
                String content = publishListItem.getContent();
                // Each tag of the form <img src="..."> is replaced by the localized image label:
                // one or more whitespace characters, then a quoted src without whitespace, then a
                // closing >. For example, 'look <img src="a.jpg"> here' becomes 'look ' + label +
                // ' here'.
                Pattern p = Pattern.compile("<img\\s+src=\"([^\\s]+)\">");//正则表达式
                Matcher m = p.matcher(content);  //操作字符串
                while(m.find()) {
                    // replace swaps every identical copy of the tag at once. The matcher still
                    // scans the original string, so a later find of the same tag has nothing left
                    // to replace.
                    content = content.replace(m.group(0),getString(R.string.image));
                }
                SpanEntity entity = handleTextSpan.formatNormalContent(content);
                // The span link info is saved before the text is shown, so a later tap, handled in
                // onSpanClick, can resolve the span's key through DBUtils.
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(entity.getSpanInfo());
                top_text.setText(entity.getContent());

                TextView bottom_text = (TextView)itemView.findViewById(R.id.bottom_text);
                // getUser must be non-null for every item, because its user name fills the second
                // line.
                bottom_text.setText(getResources().getString(R.string.discovery_search_from, publishListItem.getUser().getUser_name()));

                list_root.addView(itemView);
            }

            RelativeLayout show_all_root = (RelativeLayout)publish.findViewById(R.id.show_all_root);
            // The footer appears only when the server reports more matches than it returned. For
            // example, 3 items with feed_all_num 10 shows the footer with 10; 10 items of 10 hides
            // it.
            if(searchAllResponseEntity.getFeed_list().size() >= searchAllResponseEntity.getFeed_all_num()){
                show_all_root.setVisibility(View.GONE);
            }else{
                TextView show_all = (TextView)publish.findViewById(R.id.show_all);
                show_all.setText(getResources().getString(R.string.discovery_search_show_all_publish, searchAllResponseEntity.getFeed_all_num()));
                show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent  = new Intent(DiscoverySearchActivity.this,SearchDetailActivity.class);
                        intent.putExtra("type", Constants.SEARCH_TYPE_PUBLISH);
                        // currentQueryText is read at click time, so this sends the text the
                        // search box held last, which may differ from the query that produced
                        // these rows.
                        intent.putExtra("queryText",currentQueryText);
                        startActivity(intent);
                    }
                });
            }
            result_root_view.addView(publish);
        }

        if (searchAllResponseEntity.getFlower_list().size() > 0){
            View flower = LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_view,null,false);
            ((TextView)flower.findViewById(R.id.title)).setText(getResources().getString(R.string.discovery_search_flower));
            LinearLayout list_root = (LinearLayout) flower.findViewById(R.id.list_root);

            for(int i=0;i<searchAllResponseEntity.getFlower_list().size();i++ ){
                final FlowerInfoEntity flowerInfoEntity =(FlowerInfoEntity) searchAllResponseEntity.getFlower_list().get(i);

                View itemView =  LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_item_view,null,false);
                RelativeLayout root_view = (RelativeLayout)itemView.findViewById(R.id.root_view);
                root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the owner's user id as uid and the flower's id as fid.
                        Intent intent  = new Intent(DiscoverySearchActivity.this,FlowerCenterActivity.class);
                        intent.putExtra("uid", flowerInfoEntity.getUser().getUser_id());
                        intent.putExtra("fid", flowerInfoEntity.getId());
                        startActivity(intent);
                    }
                });
                SimpleDraweeView photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
                // Flower and user photos are rounded into circles; publish and topic photos keep
                // the layout's default shape.
                photo.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                photo.setImageURI(flowerInfoEntity.getCover());

                SpanTextView top_text = (SpanTextView)itemView.findViewById(R.id.top_text);
                top_text.setText(flowerInfoEntity.getName());

                TextView bottom_text = (TextView)itemView.findViewById(R.id.bottom_text);
                bottom_text.setText(getResources().getString(R.string.discovery_search_from, flowerInfoEntity.getUser().getUser_name()));

                list_root.addView(itemView);
            }

            RelativeLayout show_all_root = (RelativeLayout)flower.findViewById(R.id.show_all_root);
            if(searchAllResponseEntity.getFlower_list().size() >= searchAllResponseEntity.getFlower_all_num()){
                show_all_root.setVisibility(View.GONE);
            }else{
                TextView show_all = (TextView)flower.findViewById(R.id.show_all);
                show_all.setText(getResources().getString(R.string.discovery_search_flower_number, searchAllResponseEntity.getFlower_all_num()));
                show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent  = new Intent(DiscoverySearchActivity.this,SearchDetailActivity.class);
                        intent.putExtra("type", Constants.SEARCH_TYPE_FLOWER);
                        intent.putExtra("queryText",currentQueryText);
                        startActivity(intent);
                    }
                });
            }
            result_root_view.addView(flower);
        }

        if (searchAllResponseEntity.getUser_list().size() > 0){
            View user = LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_view,null,false);
            ((TextView)user.findViewById(R.id.title)).setText(getResources().getString(R.string.discovery_search_user));
            LinearLayout list_root = (LinearLayout) user.findViewById(R.id.list_root);

            for(int i=0;i<searchAllResponseEntity.getUser_list().size();i++ ){
                final BaseUserInfoEntity userInfoEntity =(BaseUserInfoEntity) searchAllResponseEntity.getUser_list().get(i);

                View itemView =  LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_item_view,null,false);
                RelativeLayout root_view = (RelativeLayout)itemView.findViewById(R.id.root_view);
                root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent  = new Intent(DiscoverySearchActivity.this, PersonalActivity.class);
                        intent.putExtra("userId",userInfoEntity.getUser_id());
                        intent.putExtra("userInfoEntity",userInfoEntity);
                        startActivity(intent);
                    }
                });
                SimpleDraweeView photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
                photo.getHierarchy().setRoundingParams(RoundingParams.asCircle());

                // Appending ?t= with pic_time changes the URI whenever pic_time changes, so
                // Fresco, which caches by URI, loads the new picture. For example, head_pic a.png
                // with pic_time 42 gives a.png?t=42.
                String imageUrl = userInfoEntity.getHead_pic() + "?t=" + userInfoEntity.getPic_time();
                photo.setImageURI(imageUrl);

                ImageView ic_vip_header = (ImageView) itemView.findViewById(R.id.ic_vip_header);
                // Only is_vip equal to 1 shows the badge. INVISIBLE rather than GONE keeps the
                // badge's space, so rows line up whether or not the badge shows.
                if (1 == userInfoEntity.getIs_vip()){
                    ic_vip_header.setVisibility(View.VISIBLE);
                }else{
                    ic_vip_header.setVisibility(View.INVISIBLE);
                }

                SpanTextView top_text = (SpanTextView)itemView.findViewById(R.id.top_text);
                top_text.setText(userInfoEntity.getUser_name());

                TextView bottom_text = (TextView)itemView.findViewById(R.id.bottom_text);
                // A user row's second line shows that user's flower count rather than an author
                // name.
                bottom_text.setText(getResources().getString(R.string.discovery_search_flower_number, userInfoEntity.getFlower_num()));

                list_root.addView(itemView);
            }

            RelativeLayout show_all_root = (RelativeLayout)user.findViewById(R.id.show_all_root);
            if(searchAllResponseEntity.getUser_list().size() >= searchAllResponseEntity.getUser_all_num()){
                show_all_root.setVisibility(View.GONE);
            }else{
                TextView show_all = (TextView)user.findViewById(R.id.show_all);
                show_all.setText(getResources().getString(R.string.discovery_search_show_all_user, searchAllResponseEntity.getUser_all_num()));
                show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent  = new Intent(DiscoverySearchActivity.this,SearchDetailActivity.class);
                        intent.putExtra("type", Constants.SEARCH_TYPE_USER);
                        intent.putExtra("queryText",currentQueryText);
                        startActivity(intent);
                    }
                });
            }
            result_root_view.addView(user);
        }

        if (searchAllResponseEntity.getTopic_list().size() > 0){
            View topic = LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_view,null,false);
            ((TextView)topic.findViewById(R.id.title)).setText(getResources().getString(R.string.discovery_search_topic));
            LinearLayout list_root = (LinearLayout) topic.findViewById(R.id.list_root);

            for(int i=0;i<searchAllResponseEntity.getTopic_list().size();i++ ){
                final TopicEntity topicEntity =(TopicEntity) searchAllResponseEntity.getTopic_list().get(i);

                View itemView =  LayoutInflater.from(this).inflate(R.layout.activity_discovery_search_result_item_view,null,false);
                RelativeLayout root_view = (RelativeLayout)itemView.findViewById(R.id.root_view);
                root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Topic rows send the same three extras, type, topic and tid, that
                        // onSpanClick sends for a topic span.
                        Intent intent  = new Intent(DiscoverySearchActivity.this, HotTopicPublishListActivity.class);
                        intent.putExtra("type", Constants.TYPE_TOPIC);
                        intent.putExtra("topic",topicEntity.getTitle());
                        intent.putExtra("tid",topicEntity.getId());
                        startActivity(intent);
                    }
                });
                SimpleDraweeView photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
                photo.setImageURI(topicEntity.getCover());

                SpanTextView top_text = (SpanTextView)itemView.findViewById(R.id.top_text);
                top_text.setText(topicEntity.getTitle());

                TextView bottom_text = (TextView)itemView.findViewById(R.id.bottom_text);
                // A topic row's second line shows the topic's use count.
                bottom_text.setText(getResources().getString(R.string.discovery_search_topic_hot, topicEntity.getUse_num()));

                list_root.addView(itemView);
            }

            RelativeLayout show_all_root = (RelativeLayout)topic.findViewById(R.id.show_all_root);
            if(searchAllResponseEntity.getTopic_list().size() >= searchAllResponseEntity.getTopic_all_num()){
                show_all_root.setVisibility(View.GONE);
            }else{
                TextView show_all = (TextView)topic.findViewById(R.id.show_all);
                show_all.setText(getResources().getString(R.string.discovery_search_show_all_topic, searchAllResponseEntity.getTopic_all_num()));
                show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent  = new Intent(DiscoverySearchActivity.this,SearchDetailActivity.class);
                        intent.putExtra("type", Constants.SEARCH_TYPE_TOPIC);
                        intent.putExtra("queryText",currentQueryText);
                        startActivity(intent);
                    }
                });
            }
            result_root_view.addView(topic);
        }


    }

    @Override
    public void onSpanClick(String key) {
        // key comes from HandleTextSpan. The matching SpanInfo was stored when drawView formatted
        // the content, and the lookup must return it, or the next line throws.
        SpanInfo entity = DBUtils.newInstance().getSpanLinkInfo(key);

        // Type 0 spans link to a user and open that user's page. Every other type is treated as a
        // topic and opens its publish list, with the span's text as the topic title.
        if(0 == entity.getType()){
            Intent userIntent = new Intent(this, PersonalActivity.class);
            userIntent.putExtra("userId",entity.getId());
            startActivity(userIntent);
        }else{
            Intent hotTopicIntent = new Intent(this,HotTopicPublishListActivity.class);
            hotTopicIntent.putExtra("type", Constants.TYPE_TOPIC);
            hotTopicIntent.putExtra("topic",entity.getString());
            hotTopicIntent.putExtra("tid",entity.getId());
            startActivity(hotTopicIntent);
        }
    }
}
