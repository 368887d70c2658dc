/*
 * Shows the paged comments of one article in a pull-to-refresh list. The article id goes from
 * newInstance through the arguments bundle to onCreate. The first onResume starts a single load of
 * page 1, pulling down asks for page 1 again, and pulling up asks for page currentPage + 1, with
 * PAGECOUNT comments per page. Each response callback sleeps a second and then posts a numbered
 * message to handler, and only handler changes the adapter, the spinner and the list's refresh
 * state. currentPage is written by those callbacks and read when the next pull-up request is
 * built.
 */
package com.zaldenix.cnnnews.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.CommentAdapter;
import com.zaldenix.cnnnews.model.Comment;
import com.zaldenix.cnnnews.protocol.GetCommentRequest;
import com.zaldenix.cnnnews.protocol.GetCommentResponse;
import com.zaldenix.cnnnews.view.LoadingCircle;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment {
    // Page name reported to the analytics agent.
    private static final String TAG = CommentFragment.class.getSimpleName();

    /**
     * Bundle key for the article id: newInstance writes it and onCreate reads it back.
     */
    private static final String ARTICLEID = "articleId";
    /**
     * Page size sent with every request; a page number counts pages of this size.
     */
    private static final int PAGECOUNT = 8;

    /**
     * Created in onCreateView; handler reads it, and every request that can post a message starts
     * after the view exists.
     */
    CommentAdapter adapter;

    View root;
    @Bind(R.id.titlebar_title) TextView title;
    @Bind(R.id.comment_ptrlv) PullToRefreshListView commentlist;
    @Bind(R.id.loading_layout) View loadingLayout;
    @Bind(R.id.titlebar_overflow_button) ImageButton overflowBtn;
    @Bind(R.id.loading_iv) LoadingCircle loadingImage;

    Context mContext;

    private int articleId;
    /**
     * 0 until a page has loaded, 1 after an initial load with comments or a pull-down that
     * replaced the list, then raised by one for each page appended.
     */
    private int currentPage;
    /**
     * Limits the initial load to the first onResume of this instance.
     */
    private boolean initFlag;
    private Animation rotate;

    /**
     * Message codes: 0 replaces the list with the page 1 it carries, 1 appends the page it carries,
     * 2 request failed, 3 no more comments, 4 initial load done (adding the comments it carries, if
     * any), 5 nothing newer. This runs on the Looper of the thread that built the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshed with new data
                case 0:
                    adapter.replaceData((List<Comment>) msg.obj);
                    adapter.notifyDataSetChanged();
                    commentlist.onRefreshComplete();
                    break;
                // Loaded with new data.
                case 1:
                    adapter.addData((List<Comment>) msg.obj);
                    adapter.notifyDataSetChanged();
                    commentlist.onRefreshComplete();
                    break;
                // Server error.
                case 2:
                    commentlist.onRefreshComplete();
                    CustomToast.showToast(mContext, R.string.server_error, 1000);
                    break;
                // No more comments.
                case 3:
                    commentlist.onRefreshComplete();
                    CustomToast.showToast(mContext, R.string.comment_nomore, 1000);
                    break;
                // Ends the initial load, with or without comments, or after an error (then 2 follows),
                // so the list shows and can be pulled to load again.
                case 4:
                    // obj is null when the initial response held no comments or the request
                    // failed, so nothing is added then.
                    if (msg.obj != null) {
                        adapter.addData((List<Comment>) msg.obj);
                    }
                    // Stops the spinner that initiateComment started, then swaps the loading
                    // layout for the list.
                    loadingImage.clearAnimation();
                    loadingLayout.setVisibility(View.GONE);
                    commentlist.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    commentlist.onRefreshComplete();
                    CustomToast.showToast(mContext, R.string.comment_newest, 1000);
                default: break;
            }
            return true;
        }
    });

    /**
     * The id goes into the arguments rather than a field so that onCreate can read it from
     * getArguments.
     */
    public static CommentFragment newInstance(int articleId) {
        Bundle args = new Bundle();
        args.putInt(ARTICLEID, articleId);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreate, which loads the rotate animation with it, and for the toasts and
        // adapter.
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built through newInstance.
        articleId = getArguments().getInt(ARTICLEID);
        currentPage = 0;
        initFlag = false;
        rotate = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.comment_fragment, null);
        // Fills the @Bind fields and the back-button click; title and overflowBtn are used only
        // after this.
        ButterKnife.bind(this, root);

        title.setText(mContext.getString(R.string.comment_title));
        overflowBtn.setVisibility(View.GONE);

        adapter = new CommentAdapter(mContext, new ArrayList<>());
        commentlist.getRefreshableView().setAdapter(adapter);
        commentlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always asks for page 1, whatever currentPage is.
                ExeProtocol.exe(new GetCommentRequest(articleId, 1, PAGECOUNT), new ProtocolResponse() {
                    @Override
                    public void finish(BaseHttpResponse bhr) {
                        try {
                            // Each response waits one second before anything is posted to handler.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        GetCommentResponse response = (GetCommentResponse) bhr;
                        // An empty page 1 shows the no-more toast and leaves the list as it is.
                        if (response.hasNoComments()) {
                            // No more comments
                            handler.sendEmptyMessage(3);
                        } else if ((response.isDataLegal())
                                &&response.getFirstComment().isDifferentFrom(adapter.getFirstItem())) {
                            // New comments still exist.
                            // Reset so the next pull-up requests page 2 rather than continuing
                            // from the old position.
                            currentPage = 1;
                            handler.obtainMessage(0, response.comments).sendToTarget();
                        } else {
                            // Reached when page 1 is not legal data or starts with the same
                            // comment the list already shows first, so the list is kept and the
                            // nothing-newer toast appears.
                            handler.sendEmptyMessage(5);
                        }
                    }

                    @Override
                    public void error() {
                        handler.sendEmptyMessage(2);
                    }
                });
            }

            // Asks for the page after currentPage: with currentPage 1 this requests page 2, and a
            // legal response then sets currentPage to 2.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load more data.
                ExeProtocol.exe(new GetCommentRequest(articleId, currentPage + 1, PAGECOUNT),
                        new ProtocolResponse() {
                            @Override
                            public void finish(BaseHttpResponse bhr) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                GetCommentResponse response = (GetCommentResponse) bhr;
                                if (response.hasNoComments()) {
                                    // No more comments
                                    handler.sendEmptyMessage(3);
                                } else if (response.isDataLegal()) {
                                    // Simply add the comments to the end of the list,
                                    // even if there might be some duplicates.
                                    currentPage += 1;
                                    handler.obtainMessage(1, response.comments).sendToTarget();
                                } else {
                                    // A response that is not legal data is treated like an empty
                                    // page, and currentPage stays put.
                                    handler.sendEmptyMessage(3);
                                }
                            }

                            @Override
                            public void error() {
                                // On failure currentPage is unchanged, so the next pull-up asks
                                // for the same page again.
                                handler.sendEmptyMessage(2);
                            }
                        });
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Later resumes only report the page start; they do not reload the comments.
        if (!initFlag) {
            initiateComment();
            initFlag = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume for the analytics page timing.
        MobclickAgent.onPageEnd(TAG);
    }

    @OnClick(R.id.titlebar_back_button)
    void backBtnPress() {
        // Closes the whole host activity.
        getActivity().finish();
    }

    /**
     * Starts the spinner before the request. Every response and error sends message 4, which ends
     * it.
     */
    private void initiateComment() {
        // The spinner turns until message 4 is handled.
        loadingImage.startAnimation(rotate);
        ExeProtocol.exe(new GetCommentRequest(articleId, 1, PAGECOUNT), new ProtocolResponse() {
            @Override
            public void finish(BaseHttpResponse bhr) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GetCommentResponse response = (GetCommentResponse) bhr;
                Message msg = handler.obtainMessage(4);
                // Without comments msg.obj stays null and currentPage stays 0, so the first
                // pull-up then asks for page 1.
                if (response.hasComments()) {
                    msg.obj = response.comments;
                    currentPage = 1;
                }
                msg.sendToTarget();
            }

            @Override
            public void error() {
                // Message 4 goes first so that the spinner stops and the list appears before the
                // error toast from message 2; both are queued in that order on the same handler.
                handler.sendEmptyMessage(4);
                handler.sendEmptyMessage(2);
            }
        });
    }
}
