/*
 * Presenter for the knowledge detail screen that turns each view action into one HTTP request and
 * sends the parsed reply back to the view. Each public method builds a request body and sends it
 * through MyOkHttpUtils. The body is usually a JSON string made by Gson from a request entity
 * filled with shared identity fields, except comment creation, which builds a multipart form. Each
 * response listener parses the reply into a typed entity and calls the matching resultOf method on
 * the view, passing either (entity, null) or (null, error text). The only state is the view
 * reference, and the requests are independent, so their results can arrive in any order.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.InterestEntity;
import com.prirolor.greenFinger.main.homepage.common.FavoritesEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.RequestInterestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.BestAnswerRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.CommentLikeRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.CommentsDestroyRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.DeletePublishRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.LikeEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestPublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestStatusLikeEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponsePublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseReplyListEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseSendReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.prirolor.greenFinger.utils.share.entity.StatusesSharedRequestEntity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Caches nothing between calls: every request re-reads token, user_id and version_name from shared
 * preferences when it is built, so a login or logout takes effect on the very next request without
 * recreating the presenter.
 */
public class KnowledgePresenter implements KnowledgeContract.PresenterInterface {
	/**
	 * MVP中的View
	 */
	private KnowledgeContract.ViewInterface mViewInterface;

	/**
	 * 构造方法
	 */
	public KnowledgePresenter(KnowledgeContract.ViewInterface viewInterface) {
		// The view is stored before the presenter registers itself, so if the view's setPresenter
		// immediately calls a presenter method, that method's result callback already has a
		// non-null mViewInterface to report to.
		this.mViewInterface = viewInterface;
		viewInterface.setPresenter(this);
	}

	@Override
	public void getPublish(final String fid) {
		// Fetches a single post; fid is copied unchanged into the fid field of the request body.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesShow(), getRequestStatusesShowJson(fid), new
				MyOkHttpUtils.OnOkHttpResponseListener() {
					@Override
					public void success(String jsonData) {
						// Only this listener catches parse errors: any exception from Gson or from
						// the view call is turned into a null entity plus the localized fail
						// string, so the view always gets exactly one result from this success
						// path.
						try {
							mViewInterface.resultOfGetPublish(new Gson().fromJson(jsonData,
									ResponsePublishEntity.class), null);
						} catch (Exception e) {
							mViewInterface.resultOfGetPublish(null, MyApplication.getMyApplicationContext()
									.getString(R.string.fail));
						}
					}

					// Network or server failures pass the error text through unchanged, with no
					// entity.
					@Override
					public void failure(String errorData) {
						mViewInterface.resultOfGetPublish(null, errorData);
					}
				});
	}

	/**
	 * Builds the common request envelope used by most builders: appId, secret, lc_v from the
	 * stored version_name, token, lang, time_zone and user_id, then adds fid. Gson writes the
	 * entity's fields in declaration order, not in setter order, so reordering these calls does
	 * not change the JSON.
	 */
	private String getRequestStatusesShowJson(String fid) {
		RequestPublishEntity mRequestPublishEntity = new RequestPublishEntity();
		mRequestPublishEntity.setAppId("YOUR_APP_ID");
		mRequestPublishEntity.setSecret("YOUR_APP_SECRET");
		mRequestPublishEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mRequestPublishEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mRequestPublishEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mRequestPublishEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mRequestPublishEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mRequestPublishEntity.setFid(fid);

		return new Gson().toJson(mRequestPublishEntity);
	}

	@Override
	public void like(String id, boolean isLike) {
		// The flag only chooses the endpoint: true posts to the create-like URL and false to the
		// destroy-like URL, with an identical body. For example, like("42", false) sends a body
		// whose id is "42" to the destroy URL.
		String url = isLike ? ServerInterface.getCreateLike() : ServerInterface.getDestroyLike();

		MyOkHttpUtils.newInstance().doPost(url, getLikeRequestJson(id), new MyOkHttpUtils
				.OnOkHttpResponseListener() {
			@Override
			public void success(String jsonData) {
				// A malformed reply makes fromJson throw inside success; it is not caught here,
				// unlike in getPublish.
				mViewInterface.resultOfLike(new Gson().fromJson(jsonData, BaseResponseEntity.class), null);
			}

			@Override
			public void failure(String errorData) {
				mViewInterface.resultOfLike(null, errorData);
			}
		});
	}

	/**
	 * Like body is the common envelope plus the target id.
	 */
	private String getLikeRequestJson(String id) {
		LikeEntity mLikeEntity = new LikeEntity();
		mLikeEntity.setAppId("YOUR_APP_ID");
		mLikeEntity.setSecret("YOUR_APP_SECRET");
		mLikeEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mLikeEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mLikeEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mLikeEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mLikeEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mLikeEntity.setId(id);

		return new Gson().toJson(mLikeEntity);
	}

	@Override
	public void requestReply(String id, String pre_id, String page_size, String sort) {
		// Loads one page of comments; pre_id, page_size and sort are passed through as strings
		// without checks, so the caller decides paging and ordering values.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getCommentsShow(), getCommentsShowRequestJson(id, pre_id,
				page_size, sort), new MyOkHttpUtils.OnOkHttpResponseListener() {
			@Override
			public void success(String jsonData) {
				mViewInterface.resultOfRequestReply(new Gson().fromJson(jsonData, ResponseReplyListEntity.class),
						null);
			}

			@Override
			public void failure(String errorData) {
				mViewInterface.resultOfRequestReply(null, errorData);
			}
		});
	}

	/**
	 * Comment list body: the common envelope plus id, pre_id, page_size and sort, each copied
	 * verbatim; a null argument is left for Gson to handle by its default of omitting null fields.
	 */
	private String getCommentsShowRequestJson(String id, String pre_id, String page_size, String sort) {
		RequestReplyEntity mRequestReplyEntity = new RequestReplyEntity();
		mRequestReplyEntity.setAppId("YOUR_APP_ID");
		mRequestReplyEntity.setSecret("YOUR_APP_SECRET");
		mRequestReplyEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mRequestReplyEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mRequestReplyEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mRequestReplyEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mRequestReplyEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mRequestReplyEntity.setId(id);
		mRequestReplyEntity.setPre_id(pre_id);
		mRequestReplyEntity.setPage_size(page_size);
		mRequestReplyEntity.setSort(sort);

		return new Gson().toJson(mRequestReplyEntity);
	}

	@Override
	public void requestFriendsList() {
		// Takes no arguments because the list is always for the stored user; the result goes to
		// resultOfRequestFriends.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendShipsFriends(), getFriendsRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
			@Override
			public void success(String jsonData) {
				mViewInterface.resultOfRequestFriends(new Gson().fromJson(jsonData, ResponseFriendsEntity.class),
						null);
			}

			@Override
			public void failure(String errorData) {
				mViewInterface.resultOfRequestFriends(null, errorData);
			}
		});
	}

	/**
	 * 获取关注的好友参数jsonData
	 *
	 * @return
	 */
	private String getFriendsRequestJson() {
		// Request body for the friends list built from the common envelope.
		RequestFriendsEntity mRequestFriendsEntity = new RequestFriendsEntity();
		mRequestFriendsEntity.setAppId("YOUR_APP_ID");
		mRequestFriendsEntity.setSecret("YOUR_APP_SECRET");
		mRequestFriendsEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mRequestFriendsEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mRequestFriendsEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mRequestFriendsEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mRequestFriendsEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		// uid is filled with the same stored user_id as user_id, so the list asked for is the
		// signed-in user's own.
		mRequestFriendsEntity.setUid(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

		return new Gson().toJson(mRequestFriendsEntity);
	}

	/**
	 * Creates a comment as a multipart form rather than JSON so that an optional image file can
	 * travel in the same request. The text fields repeat the common envelope under the same key
	 * names the JSON bodies use.
	 */
	@Override
	public void commentsCreate(String id, String users, String content, String path) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		// Stays null when no image is attached; it is only needed for the file part.
		RequestBody requestBody = null;
		builder.setType(MultipartBody.FORM);

		// OkHttp's addFormDataPart encodes each value as a string, so every value here, including
		// the stored preferences and the caller's id, users and content, must be non-null or
		// building the form throws before any request is sent.
		builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
		builder.addFormDataPart("appId", "YOUR_APP_ID");
		builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
		builder.addFormDataPart("secret", "YOUR_APP_SECRET");
		builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
		builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

		builder.addFormDataPart("id", id);
		// The caller's users string is sent under the key uids.
		builder.addFormDataPart("uids", users);
		builder.addFormDataPart("content", content);

		// A null path means a text-only comment. Otherwise the file at path is attached as
		// image/jpeg under the fixed name cmt_pic.jpg, whatever its real name or format. The file
		// is not opened here; OkHttp reads it only when the body is written, so a missing file
		// surfaces during sending.
		if (path != null) {
			requestBody = RequestBody.create(MediaType.parse("image/jpeg"), new File(path));
			builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", requestBody);
		}

		// Uses doUpload instead of doPost because the body is an already-built multipart form
		// rather than a JSON string.
		MyOkHttpUtils.newInstance().doUpload(ServerInterface.getCommentsCreate(), builder.build(), new MyOkHttpUtils
				.OnOkHttpResponseListener() {
			@Override
			public void success(String jsonData) {
				mViewInterface.resultOfCommentsCreate(new Gson().fromJson(jsonData, ResponseSendReplyEntity.class),
						null);
			}

			@Override
			public void failure(String errorData) {
				mViewInterface.resultOfCommentsCreate(null, errorData);
			}
		});

	}

	@Override
	public void commentLike(String id, String cmt_id, boolean isLike) {
		// Same pattern as like: the flag picks the create or destroy comment-like URL, and the
		// body does not change between the two.
		String url = isLike ? ServerInterface.getCommentLikeCreate() : ServerInterface.getCommentLikeDestroy();

		MyOkHttpUtils.newInstance().doPost(url, getCommentLikeRequestJson(id, cmt_id), new MyOkHttpUtils
				.OnOkHttpResponseListener() {
			@Override
			public void success(String jsonData) {
				mViewInterface.resultOfCommentLike(new Gson().fromJson(jsonData, BaseResponseEntity.class), null);
			}

			@Override
			public void failure(String errorData) {
				mViewInterface.resultOfCommentLike(null, errorData);
			}
		});
	}

	/**
	 * Comment-like body is the common envelope plus id and cmt_id; both ids are sent, which
	 * identifies the comment together with the post it belongs to.
	 */
	private String getCommentLikeRequestJson(String id, String cmt_id) {
		CommentLikeRequestEntity mCommentLikeRequestEntity = new CommentLikeRequestEntity();
		mCommentLikeRequestEntity.setAppId("YOUR_APP_ID");
		mCommentLikeRequestEntity.setSecret("YOUR_APP_SECRET");
		mCommentLikeRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mCommentLikeRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mCommentLikeRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mCommentLikeRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mCommentLikeRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

		mCommentLikeRequestEntity.setId(id);
		mCommentLikeRequestEntity.setCmt_id(cmt_id);

		return new Gson().toJson(mCommentLikeRequestEntity);
	}

	@Override
	public void favoritesCreate(String id) {
		// Adds the post to favorites; it shares its body builder with favoritesDestroy, so the two
		// differ only in URL and in which view callback receives the result.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesCreate(), getFavoritesRequestJson(id), new
				MyOkHttpUtils.OnOkHttpResponseListener() {
					@Override
					public void success(String jsonData) {
						mViewInterface.resultOfFavoritesCreate(new Gson().fromJson(jsonData, BaseResponseEntity
								.class), null);
					}

					@Override
					public void failure(String errorData) {
						mViewInterface.resultOfFavoritesCreate(null, errorData);
					}
				});

	}

	/**
	 * Favorites body is the common envelope plus the post id, reused for both adding and removing.
	 */
	private String getFavoritesRequestJson(String id) {
		FavoritesEntity mFavoritesEntity = new FavoritesEntity();
		mFavoritesEntity.setAppId("YOUR_APP_ID");
		mFavoritesEntity.setSecret("YOUR_APP_SECRET");
		mFavoritesEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mFavoritesEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mFavoritesEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mFavoritesEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mFavoritesEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mFavoritesEntity.setId(id);

		return new Gson().toJson(mFavoritesEntity);
	}

	@Override
	public void favoritesDestroy(String id) {
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesDestroy(), getFavoritesRequestJson(id), new
				MyOkHttpUtils.OnOkHttpResponseListener() {
					@Override
					public void success(String jsonData) {
						mViewInterface.resultOfFavoritesDestroy(new Gson().fromJson(jsonData, BaseResponseEntity
								.class), null);
					}

					@Override
					public void failure(String errorData) {
						mViewInterface.resultOfFavoritesDestroy(null, errorData);
					}
				});
	}

	@Override
	public void bestAnswer(String id, String cmt_id) {
		// Marks comment cmt_id as the best answer of post id and reports the plain base response
		// to the view.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getCommentsBestAnswer(), getBestAnswerJson(id, cmt_id),
				new MyOkHttpUtils.OnOkHttpResponseListener() {
					@Override
					public void success(String jsonData) {
						mViewInterface.resultOfBestAnswer(new Gson().fromJson(jsonData, BaseResponseEntity.class),
								null);
					}

					@Override
					public void failure(String errorData) {
						mViewInterface.resultOfBestAnswer(null, errorData);
					}
				});
	}

	/**
	 * 采纳最佳答案JSON串
	 *
	 * @param id
	 * @param cmt_id
	 * @return
	 */
	private String getBestAnswerJson(String id, String cmt_id) {
		// Best-answer body is the common envelope plus id and cmt_id.
		BestAnswerRequestEntity mBestAnswerRequestEntity = new BestAnswerRequestEntity();
		mBestAnswerRequestEntity.setAppId("YOUR_APP_ID");
		mBestAnswerRequestEntity.setSecret("YOUR_APP_SECRET");
		mBestAnswerRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mBestAnswerRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mBestAnswerRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mBestAnswerRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mBestAnswerRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

		mBestAnswerRequestEntity.setId(id);
		mBestAnswerRequestEntity.setCmt_id(cmt_id);

		return new Gson().toJson(mBestAnswerRequestEntity);
	}

	@Override
	public void delete(String id) {
		// Deletes a post through the statuses-destroy endpoint; the view learns the outcome only
		// through resultOfDelete.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesDestroy(), getDeleteJson(id), new
				MyOkHttpUtils.OnOkHttpResponseListener() {
					@Override
					public void success(String jsonData) {
						mViewInterface.resultOfDelete(new Gson().fromJson(jsonData, BaseResponseEntity.class),
								null);
					}

					@Override
					public void failure(String errorData) {
						mViewInterface.resultOfDelete(null, errorData);
					}
				});
	}

	/**
	 * 删除发布内容的JSON串
	 *
	 * @param id
	 * @return
	 */
	private String getDeleteJson(String id) {
		// Delete body is the common envelope plus the post id.
		DeletePublishRequestEntity mDeletePublishRequestEntity = new DeletePublishRequestEntity();
		mDeletePublishRequestEntity.setAppId("YOUR_APP_ID");
		mDeletePublishRequestEntity.setSecret("YOUR_APP_SECRET");
		mDeletePublishRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mDeletePublishRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mDeletePublishRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mDeletePublishRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mDeletePublishRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mDeletePublishRequestEntity.setId(id);

		return new Gson().toJson(mDeletePublishRequestEntity);
	}

	@Override
	public void commentsDestroy(String id, String cmt_id) {
		// Removes comment cmt_id from post id and forwards the base response to
		// resultOfCommentsDestroy.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getCommentsDestroy(), getCommentDestroyJson(id, cmt_id),
				new MyOkHttpUtils.OnOkHttpResponseListener() {
					@Override
					public void success(String jsonData) {
						mViewInterface.resultOfCommentsDestroy(new Gson().fromJson(jsonData,
								BaseResponseEntity.class), null);
					}

					@Override
					public void failure(String errorData) {
						mViewInterface.resultOfCommentsDestroy(null, errorData);
					}
				});
	}

	/**
	 * Comment removal body is the common envelope plus id and cmt_id.
	 */
	private String getCommentDestroyJson(String id, String cmt_id) {
		CommentsDestroyRequestEntity mCommentsDestroyRequestEntity = new CommentsDestroyRequestEntity();
		mCommentsDestroyRequestEntity.setAppId("YOUR_APP_ID");
		mCommentsDestroyRequestEntity.setSecret("YOUR_APP_SECRET");
		mCommentsDestroyRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
		mCommentsDestroyRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mCommentsDestroyRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mCommentsDestroyRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
		mCommentsDestroyRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mCommentsDestroyRequestEntity.setId(id);
		mCommentsDestroyRequestEntity.setCmt_id(cmt_id);

		return new Gson().toJson(mCommentsDestroyRequestEntity);

	}

	@Override
	public void statusesShared(String id) {
		// Reports a share of post id to the server; the parsed base response goes to
		// resultOfStatusesShared.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesShared(), getStatusesShared(id), new
				MyOkHttpUtils.OnOkHttpResponseListener() {
					@Override
					public void success(String jsonData) {
						mViewInterface.resultOfStatusesShared(new Gson().fromJson(jsonData,
								BaseResponseEntity.class), null);
					}

					@Override
					public void failure(String errorData) {
						mViewInterface.resultOfStatusesShared(null, errorData);
					}
				});
	}

	/**
	 * Unlike most builders this one sets no lc_v, so the share request carries no app version
	 * field. The id being set first has no effect on the JSON field order.
	 */
	private String getStatusesShared(String id) {
		StatusesSharedRequestEntity mStatusesSharedRequestEntity = new StatusesSharedRequestEntity();
		mStatusesSharedRequestEntity.setId(id);
		mStatusesSharedRequestEntity.setAppId("YOUR_APP_ID");
		mStatusesSharedRequestEntity.setSecret("YOUR_APP_SECRET");
		mStatusesSharedRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mStatusesSharedRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mStatusesSharedRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mStatusesSharedRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());

		return new Gson().toJson(mStatusesSharedRequestEntity);
	}

	@Override
	public void getStatusLikeShow(String id) {
		// Requests the like details of post id and parses them into a ResponseStatusLikeEntity for
		// resultOfStatusLikeShow.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusLikeShow(), getStatusLike(id), new MyOkHttpUtils
				.OnOkHttpResponseListener() {
			@Override
			public void success(String jsonData) {
				mViewInterface.resultOfStatusLikeShow(new Gson().fromJson(jsonData, ResponseStatusLikeEntity.class)
						, null);
			}

			@Override
			public void failure(String errorData) {
				mViewInterface.resultOfStatusLikeShow(null, errorData);
			}
		});
	}

	@Override
	public void getInterest(String statusId, int page, int pageSize, int helpNumber) {
		// Paging here uses a page number with a page size, unlike requestReply, which takes a
		// pre_id. helpNumber is sent as help_num.
		MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusInterest(), getInterestJson
				(statusId, page, pageSize, helpNumber), new MyOkHttpUtils
				.OnOkHttpResponseListener() {
			@Override
			public void success(String jsonData) {
				// The reply is parsed as an InterestEntity; as in the other non-getPublish
				// listeners, a parse exception is not caught here.
				mViewInterface.resultOfGetInterest(new Gson().fromJson(jsonData, InterestEntity.class)
						, null);
			}

			@Override
			public void failure(String errorData) {
				mViewInterface.resultOfGetInterest(null, errorData);
			}
		});
	}

	/**
	 * 获取点赞信息的JSON
	 *
	 * @param id
	 * @return
	 */
	private String getStatusLike(String id) {
		// Like-details body: id plus appId, secret, user_id, token, lang and time_zone, without
		// lc_v.
		RequestStatusLikeEntity mRequestStatusLikeEntity = new RequestStatusLikeEntity();
		mRequestStatusLikeEntity.setId(id);
		mRequestStatusLikeEntity.setAppId("YOUR_APP_ID");
		mRequestStatusLikeEntity.setSecret("YOUR_APP_SECRET");
		mRequestStatusLikeEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
		mRequestStatusLikeEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mRequestStatusLikeEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mRequestStatusLikeEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());

		return new Gson().toJson(mRequestStatusLikeEntity);
	}

	/**
	 * Interest body without lc_v or time_zone. For example, getInterest("7", 2, 10, 3) yields id
	 * "7", page 2, page_size 10 and help_num 3, plus lang, appId, secret, token and user_id.
	 */
	private String getInterestJson(String statusId, int page, int pageSize, int helpNumber) {
		RequestInterestEntity mRequestInterestEntity = new RequestInterestEntity();

		mRequestInterestEntity.setId(statusId);
		mRequestInterestEntity.setPage(page);
		mRequestInterestEntity.setPage_size(pageSize);
		mRequestInterestEntity.setHelp_num(helpNumber);

		mRequestInterestEntity.setLang(SystemInfoUtils.getSystemLanguage());
		mRequestInterestEntity.setAppId("YOUR_APP_ID");
		mRequestInterestEntity.setSecret("YOUR_APP_SECRET");
		mRequestInterestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
		mRequestInterestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

		return new Gson().toJson(mRequestInterestEntity);
	}
}
