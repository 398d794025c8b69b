/*
 * Builds the discovery screen: a collapsing header with a banner, a horizontal row of knowledge
 * types and a horizontal row of diaries, above a three-tab pager. init wires views and adapters
 * over empty lists, then asks the presenter for data; resultOfGetDiscovery moves to the UI thread,
 * stores the response and lets drawView fill whichever sections the response names. isDataLoaded,
 * isHideHeader and headerOffset drive the header: once data is drawn and the app bar scrolls past
 * the header, the header is removed and a back icon shown, and onIcBackClick brings it back. Both
 * directions post an EventBusCanRefresh carrying the new hidden state.
 */
package com.prirolor.greenFinger.main.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.huodong.InnerWebViewActivity;
import com.prirolor.greenFinger.knowledge.KnowledgeListActivity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.entity.BannerEntity;
import com.prirolor.greenFinger.main.discovery.entity.DiaryEntityForAdapter;
import com.prirolor.greenFinger.main.discovery.entity.DiscoveryResponseEntity;
import com.prirolor.greenFinger.main.discovery.search.DiscoverySearchActivity;
import com.prirolor.greenFinger.main.find.adapter.FindDiaryAdapter;
import com.prirolor.greenFinger.main.find.adapter.KnowledgeTypeAdapter;
import com.prirolor.greenFinger.main.find.entity.KnowledgeTypeEntity;
import com.prirolor.greenFinger.main.find.entity.KnowledgeTypeItemEntity;
import com.prirolor.greenFinger.main.find.tab.FindTabFragmentAdapter;
import com.prirolor.greenFinger.main.find.tab.help.FindHelpFragment;
import com.prirolor.greenFinger.main.find.tab.knowledge.FindKnowledgeFragment;
import com.prirolor.greenFinger.main.find.tab.publish.EventBusCanRefresh;
import com.prirolor.greenFinger.main.find.tab.publish.FindPublishFragment;
import com.prirolor.greenFinger.main.find.weight.SpacesItemDecoration;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.UIBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 */
public class FindFragment extends Fragment implements FindTaskContract.ViewInterface ,
        Toolbar.OnMenuItemClickListener,
        CommonListener.onFindDiaryViewClickListener,
        KnowledgeTypeAdapter.OnKnowledgeTypeClickListener,
        View.OnClickListener {

    /**
     * Page order here must match tabTitles, because the pager adapter receives both lists side by
     * side.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private FindTaskContract.PresenterInterface presenterInterface;
    /**
     * Last successful response; drawView and the banner click handler both read from it.
     */
    private DiscoveryResponseEntity discoveryResponseEntity;

    private ConvenientBanner convenientBanner;
    private RecyclerView knowledgeTypeRecyclerView;
    private RecyclerView diaryRecyclerView;
    private KnowledgeTypeEntity knowledgeTypeEntity;
    private DiaryEntityForAdapter diaryEntity;
    private KnowledgeTypeAdapter knowledgeTypeAdapter;
    private FindDiaryAdapter findDiaryAdapter;
    private Toolbar customToolbar;
    private TextView diaryTitle;
    private TabLayout tabs;
    private ViewPager viewPager;
    private AppBarLayout appbar;
    private LinearLayout headerLayout;
    private ImageView icBack;
    private ProgressBar progressBar;

    /**
     * Stays false until drawView has run, so the app bar listener ignores scrolling before any
     * content exists.
     */
    private boolean isDataLoaded = false;
    /**
     * True while the header is collapsed away; it stops the offset listener from hiding the header
     * again until onIcBackClick clears it.
     */
    private boolean isHideHeader = false;
    /**
     * Distance the app bar can scroll before only the tabs remain; 0 means not yet measured.
     */
    private int headerOffset = 0;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    public FindFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the inflated views, so it runs here rather than in onCreateView.
        init(view);
    }

    private void init(View view) {
        FindTaskPresenter findTaskPresenter = new FindTaskPresenter(this);
        customToolbar = view.findViewById(R.id.custom_toolbar);
        appbar = view.findViewById(R.id.appbar);
        headerLayout = view.findViewById(R.id.ll_header_layout);
        convenientBanner = view.findViewById(R.id.banner);
        knowledgeTypeRecyclerView = view.findViewById(R.id.knowledge_type_recycler_view);
        diaryTitle = view.findViewById(R.id.diary_title);
        diaryRecyclerView = view.findViewById(R.id.diary_recycler_view);
        viewPager = view.findViewById(R.id.view_pager);
        tabs = view.findViewById(R.id.tabs);
        icBack = view.findViewById(R.id.ic_back);
        progressBar = view.findViewById(R.id.progress_bar);

        // 设置监听事件
        icBack.setOnClickListener(this);

        // 转动图标
        progressBar.setIndeterminate(true);


        // Offsets arrive as 0 or negative values while the app bar scrolls up, so the check uses
        // their absolute value.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            if (isDataLoaded && !isHideHeader) {

                // Measured lazily on the first callback after data loads, when the views have real
                // heights, and cached from then on. Example: an app bar of 900 px with 120 px tabs
                // gives 780.
                if (headerOffset == 0) {
                    headerOffset = appbar.getHeight() - tabs.getHeight();
                }

                // With headerOffset 780, an offset of -780 or beyond counts as fully scrolled past
                // the header.
                if (Math.abs(i) >= headerOffset) {
                    // Set at once, before the delayed work, so later offset callbacks in the same
                    // scroll do not repeat this branch.
                    isHideHeader = true;
                    EventBus.getDefault().post(new EventBusCanRefresh(isHideHeader));
                    // After 100 ms the header's scroll flags are cleared and the header is set to
                    // GONE, so it no longer takes part in collapsing, and the back icon becomes
                    // the way to restore it.
                    new Handler().postDelayed(() -> {

                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();
                        params.setScrollFlags(0);
                        headerLayout.setLayoutParams(params);
                        headerLayout.setVisibility(View.GONE);
                        icBack.setVisibility(View.VISIBLE);
                    }, 100);
                }
            }
        });

        // Empty lists are created up front so the adapters below have list instances to hold
        // before any data arrives.
        knowledgeTypeEntity = new KnowledgeTypeEntity();
        knowledgeTypeEntity.setList(new ArrayList<>());
        diaryEntity = new DiaryEntityForAdapter();
        diaryEntity.setList(new ArrayList<>());

        customToolbar.inflateMenu(R.menu.menu_find);
        customToolbar.setTitle(R.string.discovery_title);
        customToolbar.setOnMenuItemClickListener(this);

        knowledgeTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter gets the entity's own list instance; createKnowledgeTypeView later refills
        // that same list in place.
        knowledgeTypeAdapter = new KnowledgeTypeAdapter(knowledgeTypeEntity.getList(), this);
        knowledgeTypeRecyclerView.setAdapter(knowledgeTypeAdapter);
        knowledgeTypeRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.find_h_recycler_decoration)));

        diaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        findDiaryAdapter = new FindDiaryAdapter(getActivity(),diaryEntity.getList(), this);
        diaryRecyclerView.setAdapter(findDiaryAdapter);
        diaryRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.find_h_recycler_decoration)));

        // Cleared before adding, so running init again on a recreated view does not stack
        // duplicate pages or titles.
        fragmentArrayList.clear();
        fragmentArrayList.add(FindPublishFragment.newInstance());
        fragmentArrayList.add(FindKnowledgeFragment.newInstance());
        fragmentArrayList.add(FindHelpFragment.newInstance());

        tabTitles.clear();
        tabTitles.add(getString(R.string.find_tab_1));
        tabTitles.add(getString(R.string.find_tab_2));
        tabTitles.add(getString(R.string.find_tab_3));

        FindTabFragmentAdapter findTabFragmentAdapter = new FindTabFragmentAdapter(getChildFragmentManager(),fragmentArrayList,tabTitles);
        viewPager.setAdapter(findTabFragmentAdapter);
        // A limit of 2 keeps the pages on either side of the current one alive, which with three
        // tabs covers every page.
        viewPager.setOffscreenPageLimit(2);
        tabs.setupWithViewPager(viewPager);

        // presenterInterface must already be set through setPresenter at this point; the only
        // earlier step that receives this fragment is the FindTaskPresenter constructor. The count
        // is passed as the String "20".
        presenterInterface.getDiscovery("20");
    }

    @Override
    public void setPresenter(FindTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetDiscovery(DiscoveryResponseEntity response, String msg) {
        // A null activity means the fragment is no longer attached, so the result is dropped
        // instead of touching views or showing a Toast.
        if (getActivity() == null) {
            return;
        }

        // Runs the rest on the UI thread because it changes views.
        getActivity().runOnUiThread(() -> {

            // 停止转动动画
            if (progressBar.isIndeterminate()) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
            }

            if (response == null) {
                Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
            } else {
                // Only the exact error code "success" counts as a good result; any other code, or
                // a null response above, shows the same failure Toast and leaves the earlier data
                // as it was.
                if ("success".equals(response.getError_code())) {
                    discoveryResponseEntity = response;
                    drawView();
                } else {
                    Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Walks the response's type list in order and builds a section for each known type whose own
     * list is non-empty; a type listed twice is built twice.
     */
    private void drawView() {

        if (discoveryResponseEntity == null) {
            return;
        }

        if (discoveryResponseEntity.getList() != null) {
            // The type entries decide which sections are drawn; a section whose data exists but
            // whose type is not listed stays empty.
            for (int i=0; i<discoveryResponseEntity.getList().size(); i++) {
                DiscoveryResponseEntity.Type type = discoveryResponseEntity.getList().get(i);
                int index = type.getType();

                if (index == Constants.DISCOVERY_ACTIVITY &&
                    discoveryResponseEntity.getBannerEntity().getList().size() > 0) {
                    createBannerView();
                }

                if (index == Constants.DISCOVERY_KNOWLEDGE_TYPE &&
                    discoveryResponseEntity.getKnowledgeTypeEntity().getList().size() > 0) {
                    createKnowledgeTypeView();
                }

                if (index == Constants.DISCOVERY_DIARY &&
                    discoveryResponseEntity.getDiaryEntity().getList().size() > 0) {
                    createDiary();
                }
            }
        }

        // Set even when the type list is null, which still enables the header collapse logic.
        isDataLoaded = true;
    }

    private void createBannerView() {

        // Holds the cover image URL of each banner item, in banner order, for setPages below.
        ArrayList<String> images = new ArrayList<>();

        if (discoveryResponseEntity == null) {
            return;
        }

        // 创建banner
        for (int i=0; i<discoveryResponseEntity.getBannerEntity().getList().size(); i++) {
            BannerEntity.ListBean listBean = discoveryResponseEntity.getBannerEntity().getList().get(i);
            images.add(listBean.getCover());
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Height is 32% of the screen width, rounded up; a 1080 px wide screen gives ceil(345.6) =
        // 346 px.
        int bannerHeight = (int) Math.ceil(screenWidth * 0.32);

        // banner高度为屏幕宽度的0.32倍
        convenientBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        // Indicators and turning every 5000 ms are used only with two or more images; with a
        // single image any turning still running is stopped.
        if (images.size() > 1) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.indicator, R.drawable.indicator_focus});
            convenientBanner.startTurning(5000);
        } else {
            if (convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }

        // cladeIndex is the position of the tapped page and indexes the same banner list that the
        // images were taken from.
        convenientBanner.setOnItemClickListener(cladeIndex -> {
            try {
                // gfinger_url takes priority; url is used only when gfinger_url is null or empty,
                // and the tap is ignored when both are.
                String url_flower = discoveryResponseEntity.getBannerEntity().getList().get(cladeIndex).getGfinger_url();
                if (url_flower == null || url_flower.length() == 0) {
                    url_flower = discoveryResponseEntity.getBannerEntity().getList().get(cladeIndex).getUrl();

                    if (url_flower == null || url_flower.length() == 0) {
                        return;
                    }
                }

                // 分解Url 提取其中的userId或者flowerId
                ArrayList<String> patternValue = new ArrayList<>();
                // Only these four query keys are read from the link.
                patternValue.add("type");
                patternValue.add("uid");
                patternValue.add("fid");
                patternValue.add("id");
                Map<String, String> params = new HashMap<>();
                // Removing "amp;" turns HTML-escaped "&amp;" separators back into plain "&" before
                // matching.
                String url_tmp = url_flower.replace("amp;", "");

                for (String pattern : patternValue) {
                    // The key must sit at the start or after "?" or "&", so "id" does not match
                    // inside "uid=" or "fid=". The value runs up to the next "&". Example:
                    // "?type=2&uid=7&fid=9" yields type=2, uid=7 and fid=9 and no id.
                    Pattern r = Pattern.compile("(?:^|[?&])" + pattern + "=([^&]*)(&|$)");
                    Matcher m = r.matcher(url_tmp);
                    if (m.find()) {
                        params.put(pattern, m.group(1));
                    }
                }

                // No recognised key means nothing to open.
                if (params.size() == 0) {
                    // 未匹配到合适的结果
                    return;
                }

                // A link without a type is ignored even if it carries ids, so the web view
                // fallback below is reached only for a type that is present but unknown.
                String type = params.get("type");
                if (type == null || "".equals(type)) {
                    return;
                }

                Intent intent;
                if (type.equals(Constants.BANNER_TYPE_PERSON)) {
                    intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("userId", params.get("uid"));
                } else if (type.equals(Constants.BANNER_TYPE_FLOWER)) {
                    intent = new Intent(getActivity(), FlowerCenterActivity.class);
                    intent.putExtra("uid", params.get("uid"));
                    intent.putExtra("fid", params.get("fid"));
                } else if (type.equals(Constants.BANNER_TYPE_KNOWLEDGE)) {
                    intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
                    intent.putExtra("id", params.get("id"));
                } else if (type.equals(Constants.BANNER_TYPE_PUBLISH)) {
                    intent = new Intent(getActivity(), HomepageDetailActivity.class);
                    intent.putExtra("id", params.get("id"));
                } else {
                    // Unknown types open the link in the in-app web view, using the URL with
                    // "amp;" already removed.
                    intent = new Intent(getActivity(), InnerWebViewActivity.class);
                    intent.putExtra("url", url_tmp);
                }

                startActivity(intent);

            } catch (Exception e) {
                // Any exception in the handler, such as a page index outside the banner list, is
                // printed and the tap does nothing.
                e.printStackTrace();
            }
        });

        // The creator builds a new LocalImageHolderView each time it is called, and each view
        // displays one cover URL from images.
        convenientBanner.setPages(()->{
            return new LocalImageHolderView();
        },images).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    /**
     * Copies the response's knowledge type section into the entity the adapter was built with.
     */
    private void createKnowledgeTypeView() {
        if (discoveryResponseEntity == null) {
            return;
        }

        knowledgeTypeEntity.setType(discoveryResponseEntity.getKnowledgeTypeEntity().getType());
        knowledgeTypeEntity.setTitle(discoveryResponseEntity.getKnowledgeTypeEntity().getTitle());
        knowledgeTypeEntity.setAll_num(discoveryResponseEntity.getKnowledgeTypeEntity().getAll_num());
        // The list is cleared and refilled in place instead of replaced with setList, because the
        // adapter was given this same list instance in init.
        knowledgeTypeEntity.getList().clear();
        knowledgeTypeEntity.getList().addAll(discoveryResponseEntity.getKnowledgeTypeEntity().getList());
        knowledgeTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place refill as createKnowledgeTypeView, and also shows the section title above the
     * diary row.
     */
    private void createDiary() {
        if (discoveryResponseEntity == null) {
            return;
        }

        diaryEntity.setType(discoveryResponseEntity.getDiaryEntity().getType());
        diaryEntity.setTitle(discoveryResponseEntity.getDiaryEntity().getTitle());
        diaryTitle.setText(diaryEntity.getTitle());
        diaryEntity.setAll_num(discoveryResponseEntity.getDiaryEntity().getAll_num());
        diaryEntity.getList().clear();
        diaryEntity.getList().addAll(discoveryResponseEntity.getDiaryEntity().getList());
        findDiaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetailClickListener(String userId, String flowerId, String waterMarkType) {
        UIBus.startFlowerCenter(getActivity(), userId, flowerId, waterMarkType);
    }

    @Override
    public void onPersonalClickListener(String userId, BaseUserInfoEntity baseUserInfoEntity) {
        UIBus.startPersonal(getActivity(), userId, baseUserInfoEntity);
    }

    /**
     * Reverses the collapse done in the app bar listener: the back icon is hidden, the flag is
     * cleared and the header is shown again before its scroll behaviour returns.
     */
    private void onIcBackClick() {

        // INVISIBLE keeps the icon's space in the layout, whereas GONE would release it.
        icBack.setVisibility(View.INVISIBLE);
        isHideHeader = false;
        EventBus.getDefault().post(new EventBusCanRefresh(isHideHeader));
        headerLayout.setVisibility(View.VISIBLE);
        // The scroll flags come back only after 300 ms, once the header is visible again; with
        // these flags it again scrolls away until collapsed.
        new Handler().postDelayed(() -> {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            headerLayout.setLayoutParams(params);
        }, 300);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ic_back) {
            onIcBackClick();
        }
    }

    /**
     * Each menu id opens its own screen; the two dictionary entries differ only in the constant
     * passed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.menu_fleshiness:
                UIBus.startDictionary(getActivity(), Constants.FLESHINESS_MULTIPLE);
                break;
            case R.id.menu_plant:
                UIBus.startDictionary(getActivity(), Constants.PLANT_MULTIPLE);
                break;
            case R.id.menu_search:
                startActivity(new Intent(getActivity(), DiscoverySearchActivity.class));
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    /**
     * Opens the knowledge list for the tapped type, passing its id and name as the "id" and "name"
     * extras.
     */
    @Override
    public void onKnowledgeTypeClick(KnowledgeTypeItemEntity bean) {
        Intent intent = new Intent(getActivity(), KnowledgeListActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("name", bean.getName());
        startActivity(intent);
    }


    /**
     * Page view for the banner; one instance serves one page and keeps the image view it created.
     */
    public class LocalImageHolderView implements Holder<String> {
        private SimpleDraweeView imageView;

        /**
         * Builds a full-size image view whose picture is stretched to fill it exactly (FIT_XY), so
         * covers are not cropped but may be distorted.
         */
        @Override
        public View createView(Context context) {
            imageView = new SimpleDraweeView(context);
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(mLayoutParams);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setHierarchy(hierarchy);
            return imageView;
        }

        /**
         * data is one cover URL from images. It uses the view made by createView, so createView
         * must run first on this instance.
         */
        @Override
        public void UpdateUI(Context context, final int position, String data) {
            imageView.setImageURI(data);
        }
    }
}
