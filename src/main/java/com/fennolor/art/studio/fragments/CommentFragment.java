/*
 * Shows a post's comments and lets the user add or delete them, with a loading overlay that blocks
 * input while a request runs. Callers configure the fragment through setPost, setHighlightIds,
 * setContainerId, setSecondaryContainerId and setShowProfile before its view is created.
 * onCreateView has CommentRepository load the authors for post.commentList, then sorts the
 * comments oldest first, flags the highlighted ones, binds the adapter and scrolls to the newest.
 * Adding and deleting go through CommentRepository callbacks that refresh the adapter and set
 * commentsChanged, which closeFragment returns. Tapping an author opens a ProfileFragment, and
 * closeFragment hands back presses to it while it is visible.
 */
package com.fennolor.art.studio.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.adapter2.CommentAdapter;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.CommentRepository;
import com.fennolor.art.studio.helper.LoadingOverlay;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.Comment;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.utils.DialogHelper;
import com.fennolor.art.studio.utils.ImageUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentFragment extends Fragment implements CommentAdapter.CommentListener {
    /**
     * Set by setPost. Its commentList is the source of the initial load and, after a successful
     * add, is read again for the adapter.
     */
    private Post post;
    /**
     * Set in onCreateView only when the host is a MainActivity; for any other host it stays null.
     */
    private MainActivity mainActivity;
    /**
     * Non-null once an author has been tapped; closeFragment hands back presses to it while it is
     * visible.
     */
    private ProfileFragment profileFragment;
    private int containerId;
    private int secondaryContainerId;
    private boolean showProfile;
    private User currentUser;
    private LoadingOverlay loadingIndicator;
    /**
     * Set when a post attempt starts or when a delete succeeds; closeFragment returns this value.
     */
    private boolean commentsChanged;
    private ImageButton postButton;
    private EditText commentInput;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * IDs of the comments to flag with setHighlight after loading; a null or empty list flags
     * none.
     */
    private List<String> highlightIds;
    private Activity activity;

    public CommentFragment() {
        // Required empty public constructor
    }

    public static CommentFragment newInstance() {
        CommentFragment fragment = new CommentFragment();
        return fragment;
    }

    /**
     * When a profile is visible, this passes the back press to it and returns false without
     * closing. Otherwise it shows the navigation bar again, after onCreateView hid it, removes
     * this fragment and returns commentsChanged.
     */
    public boolean closeFragment() {
        if (profileFragment != null && profileFragment.isVisible()) {
            profileFragment.handleBackPress();
            return false;
        }
        if (mainActivity != null) {
            mainActivity.showNavigationBar();
        }
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
        if (commentsChanged) {
            return true;
        }
        return false;
    }

    /**
     * True means loading, which disables input and starts the spinner.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            commentInput.setEnabled(false);
            postButton.setEnabled(false);
            loadingIndicator.startAnimation();
        } else {
            commentInput.setEnabled(true);
            postButton.setEnabled(true);
            loadingIndicator.hide();
        }
    }

    @Override
    public void onAuthorClick(User author, int position) {
        // Tapping yourself, or an author that failed to load, opens nothing.
        if (author == null || (RemoteConfig.currentUser != null &&
                RemoteConfig.currentUser.userId.equals((author.userId)))) {
            return;
        }

        if (mainActivity != null) {
            // The navigation bar is shown while the profile is open; onBack below hides it again
            // on return to the comments.
            mainActivity.showNavigationBar();
            // author.userId is read here; a null author has already returned above.
            profileFragment = FragmentHelper.showProfileFragmentWithListener(mainActivity, author, author.userId, containerId, secondaryContainerId, null, false, showProfile, new ProfileFragment.BackListener() {
                @Override
                public void onBack() {
                    if (mainActivity != null) {
                        mainActivity.hideNavigationBar();

                        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
                        transaction.remove(profileFragment);
                        transaction.commit();
                    }
                }
            });
        }
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setSecondaryContainerId(int secondaryContainerId) {
        this.secondaryContainerId = secondaryContainerId;
    }

    public void setShowProfile(boolean value) {
        showProfile = value;
    }

    /**
     * The position argument is ignored.
     */
    public void setPost (Post post, User currentUser, int position) {
        this.post = post;
        this.currentUser = currentUser;
    }

    public void setHighlightIds (List<String> ids) {
        highlightIds = ids;
    }

    /**
     * Runs a linear scan for each comment, so the load costs comments × ids comparisons; ids must
     * not contain null, because equals is called on each entry.
     */
    private boolean isHighlighted(Comment comment, List<String> ids) {
        for (String id : ids) {
            if (id.equals(comment.commentId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.layout_comment_social, container, false);
        activity = getActivity();

        final RecyclerView rcvCommentList = (RecyclerView) layout.findViewById(R.id.rcv_comment_social_list);
        commentInput = (EditText) layout.findViewById(R.id.edt_comment_social_comment);
        postButton = (ImageButton) layout.findViewById(R.id.imv_comment_social_post_btn);
        // Input and the post button stay disabled, with the spinner running, until the author load
        // calls back.
        commentInput.setEnabled(false);
        postButton.setEnabled(false);
        loadingIndicator = new LoadingOverlay();
        loadingIndicator.show(activity, (ViewGroup) layout, -1);
        loadingIndicator.startAnimation();
        CommentRepository repository = new CommentRepository();
        // On a null result the callback shows a toast and returns before the enabling steps, so
        // input stays disabled and the spinner keeps running.
        repository.loadCommentAuthors(post.commentList, new CommentRepository.CommentsCallback() {
            @Override
            public void onLoaded(List<Comment> comments) {
                if (comments == null) {
                    Toast.makeText(activity, getString(R.string.exception_unexpected), Toast.LENGTH_SHORT).show();
                    return;
                }

                commentAdapter = new CommentAdapter(activity);
                // Sorts oldest first: a later lhs gives −1, which is flipped to 1, so it goes
                // after rhs. For example, times 300, 100, 200 sort to 100, 200, 300, which puts
                // the newest at the bottom where the list scrolls.
                Collections.sort(comments, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment lhs, Comment rhs) {
                        int result = 0;
                        if (lhs.dateTime > rhs.dateTime) {
                            result = -1;
                        } else if (lhs.dateTime < rhs.dateTime) {
                            result = 1;
                        }
                        return result * -1;
                    }
                });

                // Highlights are set on the loaded Comment objects before the adapter receives
                // them.
                if (highlightIds != null && highlightIds.size() > 0) {
                    for (Comment comment : comments) {
                        if (isHighlighted(comment, highlightIds)) {
                            comment.setHighlight(true);
                        }
                    }
                }

                commentAdapter.setComments(comments);
                commentAdapter.setListener(CommentFragment.this);

                layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                rcvCommentList.setAdapter(commentAdapter);
                rcvCommentList.setLayoutManager(layoutManager);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rcvCommentList.getContext(), layoutManager.getOrientation());
                rcvCommentList.addItemDecoration(dividerItemDecoration);
                // Scrolls to the last index, which holds the newest comment; an empty list skips
                // this, since size − 1 would be −1.
                if (comments.size() > 0) {
                    layoutManager.scrollToPosition(comments.size() - 1);
                }
                commentInput.setEnabled(true);
                postButton.setEnabled(true);
                loadingIndicator.hide();
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a required-field error and keeps focus, and no request is sent.
                if (commentInput.getText() == null || TextUtils.isEmpty(commentInput.getText().toString())) {
                    commentInput.setError(getString(R.string.error_field_required));
                    commentInput.requestFocus();
                } else {
                    // This is set before the request returns, so closing now still reports a
                    // change even if the add then fails.
                    commentsChanged = true;

                    setLoading(true);
                    CommentRepository.addComment(post, commentInput.getText().toString(), System.currentTimeMillis(), currentUser, new CommentRepository.BooleanCallback() {
                        @Override
                        public void onResult(boolean isDone) {
                            if (isDone) {
                                // After a successful add, the adapter is pointed at
                                // post.commentList and the new row is announced at its last index.
                                // For example, a list of 6 after the add inserts at index 5 and
                                // scrolls there.
                                commentAdapter.setComments(post.commentList);
                                commentAdapter.notifyItemInserted(post.commentList.size() - 1);
                                if (post.commentList.size() > 0) {
                                    layoutManager.scrollToPosition(post.commentList.size() - 1);
                                }
                                ScreenAnalytics.logEvent(activity, "FeedTag", "Comment");
                            } else {
                                Toast.makeText(activity, getString(R.string.exception_unexpected), Toast.LENGTH_SHORT).show();
                            }
                            setLoading(false);
                        }
                    });
                    // The field is cleared and the keyboard hidden at once, before the add result
                    // arrives; the text has already been read into the request.
                    commentInput.getText().clear();
                    ImageUtils.hideKeyboard(activity);
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The post button is enabled only while the field has text.
                if (TextUtils.isEmpty(commentInput.getText())) {
                    postButton.setEnabled(false);
                } else {
                    postButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Starts disabled because the field is empty. The text watcher enables it once the user
        // types, and the load callback and setLoading(false) also enable it.
        postButton.setEnabled(false);

        // A local variable shadows the field here; the navigation bar is hidden only for a
        // MainActivity host, and closeFragment shows it again.
        Activity activity = this.activity;
        if (activity != null && activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
            mainActivity.hideNavigationBar();
        }

        return layout;
    }

    @Override
    public void onCommentClick(View view, final Comment comment, final int position) {
        // The popup is built from edit_post_menu, and only the delete item acts, after a confirm
        // dialog. Every menu click is reported as handled.
        PopupMenu popup = new PopupMenu(activity, view);
        popup.getMenuInflater().inflate(R.menu.edit_post_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_edit_post_delete) {
                    DialogHelper.showConfirmDialog(activity,
                            getString(R.string.confirm_dialog_button),
                            getString(R.string.delete_comment_message_dialog_button),
                            getString(R.string.delete_dialog_button),
                            true, true,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Loading is switched on and the remove request sent; the
                                    // analytics event below is logged straight after sending,
                                    // whatever the result.
                                    setLoading(true);
                                    CommentRepository.removeComment(post, comment, new CommentRepository.BooleanCallback() {
                                        @Override
                                        public void onResult(boolean isDone) {
                                            if (isDone) {
                                                if (commentAdapter != null) {
                                                    // The row is removed by the position captured when
                                                    // the popup opened, and commentsChanged is set only
                                                    // when the delete succeeds.
                                                    commentAdapter.removeComment(position);
                                                }
                                                commentsChanged = true;
                                            } else {
                                                Toast.makeText(mainActivity, getString(R.string.cannot_delete_comment), Toast.LENGTH_LONG).show();
                                            }
                                            setLoading(false);
                                        }
                                    });
                                    ScreenAnalytics.logEvent(activity, "FeedTag", "DeleteComment");
                                }
                            });
                }
                return true;
            }
        });
        popup.show();
    }
}
