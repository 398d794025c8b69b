/*
 * Lets the user compose a knowledge article from a title, a cropped cover image and a body built
 * as a vertical stack of text boxes and picked images, then publishes it through a presenter.
 * Picked photos are scaled on a worker thread and handed back through MyHandler on the main
 * thread, where they are either inserted into the body or sent to UCrop to become the cover. Every
 * body EditText carries, as a view tag, an ordered list of its @ mention and # topic entries,
 * which the key, click and text listeners keep in step with the text. Saving runs in three steps:
 * saveImage uploads the cover plus body images, resultOfSaveFile collects the returned ids, and
 * saveContent turns the body into a string and submits it. currentEditText and
 * currentSelectionIndex are shared by all listeners and mark where the next mention, topic or
 * image goes.
 */
package com.prirolor.greenFinger.publish.knowledge;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.article.category.ActivityArticleCategory;
import com.prirolor.greenFinger.article.category.EntityArticleCategory;
import com.prirolor.greenFinger.at.AtListActivity;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.engine.GlideEngine;
import com.prirolor.greenFinger.publish.normal.entity.AtAndTopicEntity;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentResponse;
import com.prirolor.greenFinger.publish.normal.entity.PublishUploadImagesResponseEntity;
import com.prirolor.greenFinger.topic.TopicListActivity;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.view.ObservableScrollView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PublishKnowledgeActivity extends BaseActivity implements View.OnTouchListener, PublishKnowledgeTaskContract.ViewInterface, View.OnClickListener {

    /**
     * Values put in Message.what by scaleImage so MyHandler can tell body images from a cover
     * pick.
     */
    private static final int TAG_OF_CONTENT = 0;
    private static final int TAG_OF_COVER = 1;
    /**
     * Request codes for the photo picker; openImagesSelector also uses the cover code to cap the
     * count at 1 and set a minimum width.
     */
    private static final int REQUEST_ALBUM_OF_CONTENT = 5;
    private static final int REQUEST_ALBUM_OF_COVER = 6;


    private EditText titleText;
    private SimpleDraweeView cover;
    private ImageView button_topic;
    private ImageView button_at;
    private ImageView button_tag;
    private LinearLayout content_root_layout;
    private ImageView addImage;
    private PublishKnowledgeTaskContract.PresenterInterface presenterInterface;
    /**
     * Paths passed to the picker as already selected and then to scaling; onClick clears it before
     * each pick, so it holds only the current pick.
     */
    private ArrayList<String> selectorImagePath = new ArrayList<>();
    private HandleTextSpan handleTextSpan;
    /**
     * Cursor offset in currentEditText, refreshed by focus, touch, click and text-change events;
     * editAt and editTopic read it to find and strip the trigger character just typed.
     */
    public int currentSelectionIndex = 0;  //光标位置
    /**
     * Remaining body image slots: insertImageView subtracts each inserted batch, deleteImage adds
     * one back, and the add-image button refuses to open the picker at 0.
     */
    private int maxImageCount = 10;
    // 选择分类结果
    private String articleCategoryId = null;

    /**
     * Set only after UCrop returns a cropped cover; saveImage refuses to publish while it is null
     * and sends it as the first upload file.
     */
    private File coverFile;
    private ProgressDialog progressDialog;
    private ObservableScrollView scroll_view;
    private RelativeLayout bottom_bar;
    /**
     * Body text box that mentions, topics, Enter splits and new images act on; null until a body
     * box gains focus or is clicked, so editAt and editTopic fall back to the first child.
     */
    private EditText currentEditText;
    /**
     * Holds the most recent list of scaled files delivered to MyHandler.
     */
    ArrayList<File> fileArrayList;
    private MyHandler myHandler;
    private ADUtil adUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_knowledge);

        initialization();
    }

    /**
     * The presenter is built with this view; presenterInterface itself is only filled in through
     * setPresenter. The interstitial ad is loaded here so it can be shown when a picked result
     * comes back in onActivityResult.
     */
    @Override
    protected void initialization() {
        new PublishKnowledgeTaskPresenter(this);
        myHandler = new MyHandler();


        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.knowledge_title);

        scroll_view = findViewById(R.id.scroll_view);
        cover = findViewById(R.id.cover);
        cover.setOnClickListener(this);
        titleText = findViewById(R.id.titleText);
        // The title field hides the @, # and image toolbar, because those actions only apply to
        // body text boxes, which show it again when they get focus or a touch.
        titleText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottom_bar.setVisibility(View.INVISIBLE);
                }
            }
        });
        titleText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bottom_bar.setVisibility(View.INVISIBLE);
                // Returning false lets the EditText still handle the touch normally.
                return false;
            }
        });
        content_root_layout = findViewById(R.id.content_root_layout);
        bottom_bar = findViewById(R.id.bottom_bar);
        addImage = findViewById(R.id.addImage);
        addImage.setOnClickListener(this);
        button_at = findViewById(R.id.button_at);
        button_at.setOnClickListener(this);
        button_topic = findViewById(R.id.button_topic);
        button_topic.setOnClickListener(this);
        button_tag = findViewById(R.id.button_tag);
        button_tag.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        handleTextSpan = HandleTextSpan.newInstance();
        // Seeds the body with one hinted, unfocused text box appended at the end, so the body is
        // never empty of an editable field.
        insertEditText(true, false, -1, null, null);

        adUtil = ADUtil.getInstance();
        adUtil.loadInterstitialAd(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The save item starts the save chain in saveImage; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                saveImage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(PublishKnowledgeTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    /**
     * The album is preloaded with selectorImagePath, which callers clear first. Body picks are
     * capped at the remaining maxImageCount, cover picks at one photo; the picker result comes
     * back in onActivityResult under the given request code.
     */
    private void openImagesSelector(int tag) {
        AlbumBuilder album = EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.prirolor.greenFinger.fileprovider");
        album.setGif(false);
        album.setPuzzleMenu(false);
        album.setCount(tag != REQUEST_ALBUM_OF_COVER ? maxImageCount : 1);
        album.setSelectedPhotoPaths(selectorImagePath);
        if (tag == REQUEST_ALBUM_OF_COVER) {
            album.setMinWidth(528);
        }
        album.start(tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // An interstitial ad is requested on every returning result, before the result code is
        // checked.
        adUtil.showInterstitialAd(this, true);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ALBUM_OF_CONTENT) {
                // For both picker codes the new paths are added to selectorImagePath and scaled in
                // the background; MyHandler then inserts body images or starts the cover crop.
                ArrayList<String> tempList = intent.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
                selectorImagePath.addAll(tempList);
                scaleImage(TAG_OF_CONTENT, selectorImagePath);
            } else if (requestCode == REQUEST_ALBUM_OF_COVER) {
                ArrayList<String> tempList = intent.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
                selectorImagePath.addAll(tempList);
                scaleImage(TAG_OF_COVER, selectorImagePath);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The cropped output both becomes the cover file to upload and replaces the cover
                // preview.
                coverFile = new File(UCrop.getOutput(intent).getPath());
                cover.setImageURI(UCrop.getOutput(intent));
            } else if (requestCode == 3) {
                if (intent != null) {
                    String userId = intent.getStringExtra("userId");
                    String userName = intent.getStringExtra("userName");
                    editAt(userId, userName);
                }
            } else if (requestCode == 4) {
                if (intent != null) {
                    String topic_id = intent.getStringExtra("topicId");
                    String topic_content = intent.getStringExtra("topicContent");
                    editTopic(topic_id, topic_content);
                }
            } else if (requestCode == 999) {
                EntityArticleCategory category = intent.getParcelableExtra("category");
                if (category != null) {
                    button_tag.setImageResource(R.drawable.ic_knowledge_tag_h);
                    articleCategoryId = category.getId();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void editAt(String userId, String userName) {
        if (currentEditText == null) {
            currentEditText = (EditText) content_root_layout.getChildAt(0);
        }
        if (currentSelectionIndex - 1 >= 0) {
            if (currentEditText.getText().subSequence(currentSelectionIndex - 1, currentSelectionIndex).toString().equals("@")) {
                currentEditText.getText().replace(currentSelectionIndex - 1, currentSelectionIndex, "");
            }
        }
        // This list is created in insertEditText for every body box, so it is never null here; its
        // order must follow the order of the spans in the text, because the delete, click and save
        // code scan the text from left to right.
        ArrayList<AtAndTopicEntity> tag = (ArrayList<AtAndTopicEntity>) currentEditText.getTag(R.string.knowledge_edit_text_view_tag_at_and_topic);

        currentSelectionIndex = currentEditText.getSelectionStart();

        AtAndTopicEntity atAndTopicEntity = new AtAndTopicEntity();
        atAndTopicEntity.setId(userId);
        // The trailing space becomes part of the stored content, so later lookups, deletes and the
        // saved "[id:content]" markup all include it.
        SpannableStringBuilder spannableStringBuilder = handleTextSpan.getEditSpan("@" + userName);
        spannableStringBuilder.append(" ");
        currentEditText.getText().insert(currentSelectionIndex, spannableStringBuilder);
        atAndTopicEntity.setContent(spannableStringBuilder.toString());
        atAndTopicEntity.setSpannableStringBuilder(spannableStringBuilder);
        atAndTopicEntity.setType("@");

        if (currentSelectionIndex == currentEditText.getText().length()) { //光标在最后一位
            tag.add(atAndTopicEntity);
        } else { //光标不在最后一位
            if (currentSelectionIndex == 0) { //光标在第一位
                tag.add(0, atAndTopicEntity);
            } else { //光标在中间
                // For a cursor in the middle, the new entry goes before the first entry whose
                // content does not appear in the text up to the cursor; if every entry appears
                // there, it is appended. Example: entries "@A " and "@C " with text "@A x|@C "
                // place the new entry between them.
                String str = currentEditText.getText().subSequence(0, currentSelectionIndex).toString();
                boolean hasAdd = false;
                if (tag.size() != 0) {
                    for (int i = 0; i < tag.size(); i++) {
                        if (str.indexOf(tag.get(i).getContent()) == -1) {
                            tag.add(i, atAndTopicEntity);
                            hasAdd = true;
                            break;
                        }
                    }
                    if (!hasAdd) {
                        tag.add(atAndTopicEntity);
                    }
                } else {
                    tag.add(atAndTopicEntity);
                }
            }
        }
    }

    /**
     * Same flow as editAt for topics: drops a typed "#" before the cursor, inserts a styled
     * "#topic " span and places a "#" entry in the box's tag list in text order.
     */
    private void editTopic(String topicId, String topicContent) {
        if (currentEditText == null) {
            currentEditText = (EditText) content_root_layout.getChildAt(0);
        }
        if (currentSelectionIndex - 1 >= 0) {
            if (currentEditText.getText().subSequence(currentSelectionIndex - 1, currentSelectionIndex).toString().equals("#")) {
                currentEditText.getText().replace(currentSelectionIndex - 1, currentSelectionIndex, "");
            }
        }
        ArrayList<AtAndTopicEntity> tag = (ArrayList<AtAndTopicEntity>) currentEditText.getTag(R.string.knowledge_edit_text_view_tag_at_and_topic);

        currentSelectionIndex = currentEditText.getSelectionStart();

        AtAndTopicEntity atAndTopicEntity = new AtAndTopicEntity();
        atAndTopicEntity.setId(topicId);
        SpannableStringBuilder spannableStringBuilder = handleTextSpan.getEditSpan("#" + topicContent);
        spannableStringBuilder.append(" ");
        currentEditText.getText().insert(currentSelectionIndex, spannableStringBuilder);
        atAndTopicEntity.setContent(spannableStringBuilder.toString());
        atAndTopicEntity.setSpannableStringBuilder(spannableStringBuilder);
        atAndTopicEntity.setType("#");

        if (currentSelectionIndex == currentEditText.getText().length()) { //光标在最后一位
            tag.add(atAndTopicEntity);
        } else { //光标不在最后一位
            if (currentSelectionIndex == 0) { //光标在第一位
                tag.add(0, atAndTopicEntity);
            } else { //光标在中间
                String str = currentEditText.getText().subSequence(0, currentSelectionIndex).toString();
                boolean hasAdd = false;
                if (tag.size() != 0) {
                    for (int i = 0; i < tag.size(); i++) {
                        if (str.indexOf(tag.get(i).getContent()) == -1) {
                            tag.add(i, atAndTopicEntity);
                            hasAdd = true;
                            break;
                        }
                    }
                    if (!hasAdd) {
                        tag.add(atAndTopicEntity);
                    }
                } else {
                    tag.add(atAndTopicEntity);
                }
            }
        }
    }


    /**
     * Shows a blocking progress dialog and scales the given paths on a new thread; the resulting
     * files come back to MyHandler with the tag as Message.what, which dismisses the dialog.
     */
    private void scaleImage(final int tag, final ArrayList<String> imagePath) {
        progressDialog.setMessage(getString(R.string.publish_compress_image_alert_message));
        progressDialog.show();

        Thread imageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ImageUtils imageUtils = new ImageUtils();
                ArrayList<File> fileArrayList = imageUtils.scaleImages(imagePath);
                Message message = Message.obtain();
                message.what = tag;
                message.obj = fileArrayList;
                myHandler.sendMessage(message);
            }
        });
        imageThread.start();
    }

    /**
     * Creates a body text box, attaches its mention/topic list tag and all its listeners, and adds
     * it to the body at index, or at the end when index is -1. The given list is copied, so the
     * new box does not share the caller's list; given text is appended with the cursor placed at
     * its start.
     */
    private void insertEditText(final boolean hint, boolean focused, int index, SpannableStringBuilder spannableStringBuilder, ArrayList<AtAndTopicEntity> atAndTopicArrayList) {
        EditText editText = new EditText(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(params);
        editText.setBackground(null);
        if (hint) {
            editText.setHint(R.string.knowledge_content_hint);
        }
        // Only focused boxes become currentEditText right away; others become current once they
        // gain focus or are touched.
        if (focused) {
            editText.requestFocus();
            currentEditText = editText;
        }

        ArrayList<AtAndTopicEntity> atAndTopicEntityArrayList = new ArrayList<>();
        if (atAndTopicArrayList != null) {
            atAndTopicEntityArrayList.addAll(atAndTopicArrayList);
        }
        editText.setTag(R.string.knowledge_edit_text_view_tag_at_and_topic, atAndTopicEntityArrayList);

        if (spannableStringBuilder != null) {
            editText.append(spannableStringBuilder);
            editText.setSelection(0);
        }

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentEditText = (EditText) v;
                    currentSelectionIndex = currentEditText.getSelectionStart();

                    // Body boxes show the @, # and image toolbar that the title field hides.
                    bottom_bar.setVisibility(View.VISIBLE);
                }
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentEditText = (EditText) v;
                currentSelectionIndex = currentEditText.getSelectionStart();

                bottom_bar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Backspace at offset 0 joins this box into a previous text box; elsewhere it
                // removes a whole mention or topic at once when the cursor sits inside or right
                // after one.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int selectionIndex = currentEditText.getSelectionStart();
                    ArrayList<AtAndTopicEntity> atAndTopicArrayList = (ArrayList<AtAndTopicEntity>) v.getTag(R.string.knowledge_edit_text_view_tag_at_and_topic);

                    if (selectionIndex == 0) { //光标在首位
                        int index = content_root_layout.indexOfChild(currentEditText);
                        // Nothing to join when this is the only child or the first child; when the
                        // previous child is an image the key is left to the default handling.
                        if (1 == content_root_layout.getChildCount() || index == 0) {
                            //没有可供合并的内容
                        } else {
                            View view = content_root_layout.getChildAt(index - 1);
                            if (view instanceof EditText) {
                                ArrayList<AtAndTopicEntity> passAtAndTopicArrayList = (ArrayList<AtAndTopicEntity>) view.getTag(R.string.knowledge_edit_text_view_tag_at_and_topic);
                                EditText preEditText = (EditText) view;
                                // The joined text starts at the old end of the previous box, which
                                // is where the cursor is put back, and the entry lists are
                                // concatenated in the same order as the text.
                                int newSelectionIndex = preEditText.getText().length();
                                preEditText.append(currentEditText.getText());
                                passAtAndTopicArrayList.addAll(atAndTopicArrayList);
                                content_root_layout.removeView(currentEditText);

                                currentEditText = preEditText;
                                currentEditText.requestFocus();
                                currentSelectionIndex = newSelectionIndex;
                                currentEditText.setSelection(currentSelectionIndex);
                            }
                        }
                    } else { //光标不在首位
                        int startIndex = 0;
                        for (int i = 0; i < atAndTopicArrayList.size(); i++) {
                            // Scans entries in list order, each search starting after the previous
                            // match, so repeated identical content maps to its own occurrence.
                            // Example: text "hi @Ann |" with cursor 8 and entry "@Ann " found at 3
                            // gives 3 < 8 <= 8, so all of "@Ann " is removed and the cursor goes
                            // to 3.
                            startIndex = currentEditText.getText().toString().indexOf(atAndTopicArrayList.get(i).getContent(), startIndex);
                            if (startIndex != -1) {
                                if (selectionIndex != 0 && selectionIndex > startIndex && selectionIndex <= startIndex + atAndTopicArrayList.get(i).getContent().length()) {
                                    String str = currentEditText.getText().toString();
                                    // setText with a plain String drops all styling in the box,
                                    // which is why the remaining entries get their styled spans
                                    // put back below.
                                    currentEditText.setText(str.substring(0, startIndex) + str.substring(startIndex + atAndTopicArrayList.get(i).getContent().length()));
                                    atAndTopicArrayList.remove(i);
                                    currentEditText.setSelection(startIndex);
                                    currentSelectionIndex = currentEditText.getSelectionStart();

                                    int lastInsertIndex = 0;
                                    for (int j = 0; j < atAndTopicArrayList.size(); j++) {
                                        lastInsertIndex = currentEditText.getText().toString().indexOf(atAndTopicArrayList.get(j).getContent(), lastInsertIndex);
                                        if (lastInsertIndex != -1) {
                                            currentEditText.getText().replace(lastInsertIndex, lastInsertIndex + atAndTopicArrayList.get(j).getContent().length(), atAndTopicArrayList.get(j).getSpannableStringBuilder());
                                            lastInsertIndex = lastInsertIndex + atAndTopicArrayList.get(j).getContent().length();
                                        }
                                    }
                                    // Returning true stops the default backspace, which would
                                    // otherwise delete one more character.
                                    return true;
                                } else {
                                    startIndex = startIndex + atAndTopicArrayList.get(i).getContent().length();
                                }
                            }
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter splits the box at the cursor: the new box goes right after the current
                    // one, or at the end (-1) when the current box is last.
                    int index = content_root_layout.indexOfChild(currentEditText);
                    if (index == content_root_layout.getChildCount() - 1) { //当前输入框是最后一个
                        index = -1;
                    } else {
                        index = index + 1;
                    }

                    currentSelectionIndex = currentEditText.getSelectionStart();

                    if (currentSelectionIndex == currentEditText.getText().length()) { //光标在最后一位
                        // Cursor at the end adds an empty focused box after; cursor at the start
                        // adds an empty box before the current one and leaves focus where it is.
                        insertEditText(false, true, index, null, null);
                    } else if (currentSelectionIndex == 0) { //光标在首位
                        insertEditText(false, false, content_root_layout.indexOfChild(currentEditText), null, null);
                    } else { //光标在中间
                        // The text after the cursor moves into a new box; entries whose content
                        // occurs in that tail are gathered from the end of the list, skipping a
                        // content equal to the previous one taken, and the same number of entries
                        // is then cut from the end of this box's list.
                        SpannableStringBuilder spannableString = (SpannableStringBuilder) currentEditText.getText().subSequence(currentSelectionIndex, currentEditText.getText().length());
                        currentEditText.getText().replace(currentSelectionIndex, currentEditText.getText().length(), "");

                        ArrayList<AtAndTopicEntity> passAtAndTopicArrayList = (ArrayList<AtAndTopicEntity>) v.getTag(R.string.knowledge_edit_text_view_tag_at_and_topic);
                        ArrayList<AtAndTopicEntity> atAndTopicArrayList = null;
                        if (passAtAndTopicArrayList.size() > 0) {
                            atAndTopicArrayList = new ArrayList<>();
                            String compareString = null;
                            for (int i = passAtAndTopicArrayList.size() - 1; i >= 0; i--) {
                                if (spannableString.toString().contains(passAtAndTopicArrayList.get(i).getContent())) {
                                    if (!passAtAndTopicArrayList.get(i).getContent().equals(compareString)) {
                                        atAndTopicArrayList.add(0, passAtAndTopicArrayList.get(i));
                                        compareString = passAtAndTopicArrayList.get(i).getContent();
                                    }
                                }
                            }
                            if (atAndTopicArrayList.size() > 0) {
                                for (int j = 0; j < atAndTopicArrayList.size(); j++) {
                                    passAtAndTopicArrayList.remove(passAtAndTopicArrayList.size() - 1);
                                }
                            }
                        }
                        insertEditText(false, true, index, spannableString, atAndTopicArrayList);
                    }
                    // Enter is always consumed, so no newline is ever typed into a body box; line
                    // breaks exist only as separate boxes.
                    return true;
                }
                return false;
            }
        });

        // A tap that lands strictly inside a mention or topic moves the cursor to its end, so a
        // span cannot be edited in part; the matching walks the entries in order just like
        // backspace does.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                int selectionIndex = editText.getSelectionStart();
                int startIndex = 0;
                ArrayList<AtAndTopicEntity> atAndTopicArrayList = (ArrayList<AtAndTopicEntity>) v.getTag(R.string.knowledge_edit_text_view_tag_at_and_topic);
                for (int i = 0; i < atAndTopicArrayList.size(); i++) {
                    startIndex = currentEditText.getText().toString().indexOf(atAndTopicArrayList.get(i).getContent(), startIndex);
                    if (startIndex != -1) {
                        if (selectionIndex > startIndex && selectionIndex < startIndex + atAndTopicArrayList.get(i).getContent().length()) {
                            currentEditText.setSelection(startIndex + atAndTopicArrayList.get(i).getContent().length());
                        } else {
                            startIndex = startIndex + atAndTopicArrayList.get(i).getContent().length();
                        }
                    }
                }
                currentSelectionIndex = editText.getSelectionStart();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //不做处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is the end of the just-changed range, used as the cursor for the
                // mention or topic insert that may follow.
                currentSelectionIndex = start + count;
                // Typing exactly "@" or "#" as a single change opens the mention or topic picker;
                // the result handlers then remove that character and insert the span.
                if (s.subSequence(start, currentSelectionIndex).toString().equals("@")) {
                    Intent intent = new Intent(PublishKnowledgeActivity.this, AtListActivity.class);
                    startActivityForResult(intent, 3);
                }
                if (s.subSequence(start, currentSelectionIndex).toString().equals("#")) {
                    Intent intent = new Intent(PublishKnowledgeActivity.this, TopicListActivity.class);
                    startActivityForResult(intent, 4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When a box becomes empty and the child before it is a text box, the empty one is
                // removed and the cursor moves to the end of the previous box.
                if (s.toString().length() == 0) {
                    int index = content_root_layout.indexOfChild(currentEditText);
                    if (index != 0) {
                        if (content_root_layout.getChildAt(index - 1) instanceof EditText) {
                            EditText editText = (EditText) content_root_layout.getChildAt(index - 1);
                            content_root_layout.removeView(currentEditText);

                            currentEditText = editText;
                            currentEditText.requestFocus();
                            currentEditText.setSelection(currentEditText.getText().length());
                            currentSelectionIndex = currentEditText.getSelectionStart();
                        }
                    }
                }
            }
        });

        if (index == -1) {
            content_root_layout.addView(editText);
        } else {
            content_root_layout.addView(editText, index);
        }
    }

    /**
     * Inserts picked, scaled images into the body after currentEditText, or at the end when there
     * is no current box or it is the last child, and makes sure a text box follows each image so
     * typing can continue below it.
     */
    private void insertImageView(ArrayList<File> fileArrayList) {
        maxImageCount = maxImageCount - fileArrayList.size();

        int index = -1;
        if (currentEditText != null) {
            index = content_root_layout.indexOfChild(currentEditText);
            if (index != content_root_layout.getChildCount() - 1) {
                index = index + 1;
            } else {
                index = -1;
            }
        }

        for (int i = 0; i < fileArrayList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_knowledge_image_layout, null);
            RelativeLayout imageRootLayout = view.findViewById(R.id.image_root_view);
            SimpleDraweeView imageView = view.findViewById(R.id.image);
            // With inJustDecodeBounds only the width and height are read, which set the view's
            // aspect ratio; the image itself is loaded by URI. Example: a 1200x800 file gives a
            // ratio of 1.5.
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inSampleSize = 1;
            while (true) {
                try {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileArrayList.get(i).getAbsolutePath(), options);
                    imageView.setAspectRatio((float) options.outWidth / (float) options.outHeight);
                    imageView.setImageURI("file://" + fileArrayList.get(i).getAbsolutePath());
                    break;
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                    options.inSampleSize++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The view tags link the pieces: the image view holds its File, the image root holds
            // the image view (read back by saveImage and saveContent), and the delete button holds
            // the whole inflated view to remove.
            imageView.setTag(R.string.knowledge_image_view_tag_file, fileArrayList.get(i));
            imageRootLayout.setTag(imageView);
            ImageView delete = view.findViewById(R.id.delete);
            delete.setTag(view);
            delete.setOnClickListener(this);

            // At a fixed position each image goes in and the index moves past it; a hinted text
            // box is added there only when the next child is not already a text box.
            if (index != -1) {
                content_root_layout.addView(view, index);
                index = index + 1;
                if (!(content_root_layout.getChildAt(index) instanceof EditText)) {
                    insertEditText(true, false, index, null, null);
                }
            } else {
                content_root_layout.addView(view);
                insertEditText(true, false, -1, null, null);
            }
        }
    }

    /**
     * Works out the box's greatest scroll offset as the text layout height minus the visible
     * content height. Example: layout 500, view 300, paddings 10 and 10 give 500 - 280 = 220, and
     * scrollY 0 returns true since 0 < 219; a result of exactly 0 returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollY2 = editText.getLayout().getHeight() - ((editText.getHeight() - editText.getCompoundPaddingTop()) - editText.getCompoundPaddingBottom());
        if (scrollY2 == 0) {
            return false;
        }
        if (scrollY > 0 || scrollY < scrollY2 - 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addImage:
                // The add-image button does nothing but show a message once all body slots are
                // used.
                selectorImagePath.clear();
                int count = maxImageCount;
                if (count == 0) {
                    Toast.makeText(this, getString(R.string.knowledge_error_max_image), Toast.LENGTH_SHORT).show();
                    return;
                }
                openImagesSelector(REQUEST_ALBUM_OF_CONTENT);
                break;
            case R.id.cover:
                selectorImagePath.clear();
                openImagesSelector(REQUEST_ALBUM_OF_COVER);
                break;
            case R.id.button_at:
                Intent intent = new Intent(this, AtListActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.button_topic:
                Intent intent2 = new Intent(this, TopicListActivity.class);
                startActivityForResult(intent2, 4);
                break;
            case R.id.button_tag:
                Intent intent3 = new Intent(this, ActivityArticleCategory.class);
                startActivityForResult(intent3, 999);
                break;
            // The delete button's tag is the inflated image view set up in insertImageView.
            case R.id.delete:
                View view = (View) v.getTag();
                deleteImage(view);
                break;
            default:
                break;
        }
    }

    /**
     * After confirmation, removes the image view and frees one slot. If that leaves two text boxes
     * next to each other, the lower one is removed when it holds only spaces; a lower box with
     * other text stays.
     */
    private void deleteImage(final View deleteView) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.knowledge_alert_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int index = content_root_layout.indexOfChild(deleteView);
                        content_root_layout.removeView(deleteView);
                        maxImageCount = maxImageCount + 1;

                        if (content_root_layout.getChildAt(index) instanceof EditText) {
                            EditText editText = (EditText) content_root_layout.getChildAt(index);
                            if (content_root_layout.getChildAt(index - 1) instanceof EditText) {
                                String content = String.valueOf(editText.getText());
                                String newStr = content.replace(" ", "");
                                if (newStr.length() == 0) {
                                    content_root_layout.removeView(editText);
                                }
                            }
                        }

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }


    /**
     * Checks that the title is non-empty, a cover exists and the body has at least one image or
     * one text box with non-space characters, then uploads the files.
     */
    public void saveImage() {
        if (titleText.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.knowledge_error_no_title), Toast.LENGTH_SHORT).show();
            return;
        }

        if (coverFile == null) {
            Toast.makeText(this, getString(R.string.knowledge_error_no_cover), Toast.LENGTH_SHORT).show();
            return;
        }


        boolean hasContent = false;
        for (int i = 0; i < content_root_layout.getChildCount(); i++) {
            View view = content_root_layout.getChildAt(i);
            if (view instanceof RelativeLayout) {
                ImageView imageView = (ImageView) view.getTag();
                if (imageView != null) {
                    hasContent = true;
                    break;
                }
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String content = String.valueOf(editText.getText());
                content = content.replace(" ", "");

                if (content.length() > 0) {
                    hasContent = true;
                    break;
                }
            }
        }

        if (!hasContent) {
            Toast.makeText(this, getString(R.string.knowledge_error_no_content), Toast.LENGTH_SHORT).show();
            return;
        }


        progressDialog.setMessage(getString(R.string.publish_save_alert_message));
        progressDialog.show();

        // The cover is always the first file, followed by body images in layout order; saveContent
        // relies on this order when it maps returned ids back to images.
        ArrayList<File> fileArrayList = new ArrayList<>();
        fileArrayList.add(coverFile);
        for (int i = 0; i < content_root_layout.getChildCount(); i++) {
            View view = content_root_layout.getChildAt(i);
            if (view instanceof RelativeLayout) {
                ImageView imageView = (ImageView) view.getTag();
                File file = (File) imageView.getTag(R.string.knowledge_image_view_tag_file);
                fileArrayList.add(file);
            }
        }

        presenterInterface.saveFile(fileArrayList);
    }


    /**
     * Moves to the UI thread before touching views. On success the returned tag ids are joined
     * with "||", e.g. ids a, b, c give "a||b||c", and passed on to saveContent; on any failure the
     * progress dialog is closed with a failure message.
     */
    @Override
    public void resultOfSaveFile(final PublishUploadImagesResponseEntity responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseEntity != null && responseEntity.getError_code().equals("success")) {
                    StringBuilder fileNameList = new StringBuilder();
                    for (int i = 0; i < responseEntity.getList().size(); i++) {
                        fileNameList.append(responseEntity.getList().get(i).getTag_id());
                        if (i < responseEntity.getList().size() - 1) {
                            fileNameList.append("||");
                        }
                    }
                    saveContent(fileNameList.toString());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PublishKnowledgeActivity.this, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the body string from the children in order: each text box adds its text plus "\n",
     * and each image adds an img tag whose src is the id returned by the upload.
     */
    private void saveContent(String fileNameList) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilderOfAt = new StringBuilder();
        if (fileNameList != null) {
            String fileNameArray[] = fileNameList.split("\\|\\|");
            ArrayList<ImageView> imagePassArrayList = new ArrayList<>();

            for (int j = 0; j < content_root_layout.getChildCount(); j++) {
                View view = content_root_layout.getChildAt(j);
                if (view instanceof RelativeLayout) {
                    imagePassArrayList.add((ImageView) view.getTag());
                }
            }
            // 第一个文件是封面，正文图片从第二个开始
            for (int i = 0; i < imagePassArrayList.size(); i++) {
                // Element 0 is the cover id, so body image i takes element i + 1. Example:
                // "c||x||y" gives the first body image x and the second y.
                imagePassArrayList.get(i).setTag(R.string.knowledge_edit_text_view_tag_tag_id, fileNameArray[i + 1]);
            }
        }

        for (int i = 0; i < content_root_layout.getChildCount(); i++) {
            View view = content_root_layout.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String str = editText.getText().toString();
                if (str.length() > 0) {
                    ArrayList<AtAndTopicEntity> atAndTopicArrayList = (ArrayList<AtAndTopicEntity>) view.getTag(R.string.knowledge_edit_text_view_tag_at_and_topic);
                    if (atAndTopicArrayList.size() > 0) {
                        for (int j = 0; j < atAndTopicArrayList.size(); j++) {
                            AtAndTopicEntity atAndTopicEntity = atAndTopicArrayList.get(j);
                            // Only "@" entries are rewritten as "[id:content]"; "#" topics stay as
                            // plain text. Example: "hi @Ann there" with entry id 7 and content
                            // "@Ann " gives "hi [7:@Ann ]there\n".
                            if (atAndTopicEntity.getType() == "@") {
                                int index = str.indexOf(atAndTopicEntity.getContent());
                                if (-1 != index) {
                                    stringBuilder = stringBuilder.append(str.substring(0, index));
                                    stringBuilder.append("[" + atAndTopicEntity.getId() + ":" + atAndTopicEntity.getContent() + "]");
                                    str = str.substring(index + atAndTopicEntity.getContent().length(), str.length());
                                }
                            }
                        }
                        stringBuilder.append(str.substring(0, str.length()));
                        stringBuilder.append("\n");

                        // Also gathers every "@" entry of the box into a separate mention string
                        // sent alongside the body.
                        for (int j = 0; j < atAndTopicArrayList.size(); j++) {
                            if (atAndTopicArrayList.get(j).getType().equals("@")) {
                                stringBuilderOfAt.append("[");
                                stringBuilderOfAt.append(atAndTopicArrayList.get(j).getId());
                                stringBuilderOfAt.append(":");
                                stringBuilderOfAt.append(atAndTopicArrayList.get(j).getContent());
                                stringBuilderOfAt.append("]");
                            }
                        }
                    } else {
                        stringBuilder.append(editText.getText().toString());
                        stringBuilder.append("\n");
                    }
                } else {
                    // An empty text box still adds a line break, so blank lines are kept in the
                    // saved body.
                    stringBuilder.append("\n");
                }
            } else if (view instanceof RelativeLayout) {
                ImageView imageView = (ImageView) view.getTag();
                stringBuilder.append("<img src=\"" + (String) imageView.getTag(R.string.knowledge_edit_text_view_tag_tag_id) + "\">");
            }
        }

        presenterInterface.saveContent(titleText.getText().toString(), stringBuilder.toString(), stringBuilderOfAt.toString(), fileNameList, articleCategoryId);
    }

    /**
     * Always closes the progress dialog; on success the returned info is posted on the default
     * EventBus and the screen closes, while a null or failed response only shows a message.
     */
    @Override
    public void resultOfSaveContent(final PublishSaveContentResponse responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();

                if (responseEntity == null) {
                    Toast.makeText(PublishKnowledgeActivity.this, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                } else if (responseEntity.getError_code().equals("success")) {
                    Toast.makeText(PublishKnowledgeActivity.this, getString(R.string.publish_success), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(responseEntity.getInfo());
                    finish();
                } else {
                    Toast.makeText(PublishKnowledgeActivity.this, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * Created on the main thread in initialization, so messages from the scaling thread are
     * handled there. Body results become image views; cover results start UCrop on the first
     * scaled file with a 1.76:1 ratio and a new cache file as output, and the crop comes back as
     * UCrop.REQUEST_CROP.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            progressDialog.dismiss();
            fileArrayList = (ArrayList<File>) message.obj;
            switch (message.what) {
                case TAG_OF_CONTENT:
                    insertImageView(fileArrayList);
                    break;
                case TAG_OF_COVER:
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarTitle(getString(R.string.image_corp));
                    options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimary));
                    UCrop.of(Uri.fromFile(fileArrayList.get(0)), ImageUtils.createCacheImageFile()).withOptions(options).withAspectRatio(1.76f, 1).start(PublishKnowledgeActivity.this);
                    break;
            }
        }
    }

    /**
     * Callback shape for scroll changes of an ObservableScrollView, given the new and old x and y
     * offsets.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

}
