/*
 * Shows one article's comment thread in a RecyclerView and lets the signed-in user post, reply,
 * like, unlike, edit, flag and report disagreement, with more comments loaded while scrolling.
 * onCreate reads the article id, endpoint and closed flag from the intent. It then either
 * re-authenticates first or goes straight to loadComments(), which builds the CommentService on
 * the lazily created Apollo client, the adapter with callbacks into this activity, and the scroll
 * listener. Network callbacks change mAdapter.items and notify the adapter on the main thread. The
 * interceptor reads authToken at each request, and the shown list and the last page's cursor are
 * kept across configuration changes through the retained instance.
 */
package com.sylavel.handset

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.apollographql.apollo.ApolloClient
import com.auth0.android.Auth0Exception
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.android_analytics.model.AnalyticsEvents
import com.sylavel.api.article.component.EndlessScrollListener
import com.sylavel.api.article.renderer.DimensUtil
import com.sylavel.api.article.session.UserSession
import com.sylavel.api.article.session.ValidationLoginRequiredStubImpl
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.content.comments.DontAgreeMutation
import com.sylavel.api.content.comments.PostFlagMutation
import com.sylavel.api.content.input.CommentOrder
import com.sylavel.api.content.input.ReportReason
import com.sylavel.api.content.input.ResourceType
import com.sylavel.api.content.input.SortDirection
import com.sylavel.coraltalk.ApolloClientFactory
import com.sylavel.coraltalk.model.ActionItem
import com.sylavel.coraltalk.model.ActionSummary
import com.sylavel.coraltalk.model.ActionSummaryType
import com.sylavel.coraltalk.model.Actor
import com.sylavel.coraltalk.model.Comment
import com.sylavel.coraltalk.model.CommentConnection
import com.sylavel.coraltalk.model.User
import com.sylavel.coraltalk.service.CommentService
import com.sylavel.handset.analytics.AnalyticsHelper
import com.sylavel.handset.comments.CommentAdapter
import com.sylavel.handset.comments.PageCursor
import com.sylavel.handset.comments.coralDateFormat
import com.sylavel.handset.utils.ArticleHelper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.runBlocking

class CoralCommentsActivity : BaseStatusBarActivity() {
    /**
     * mAdapter, commentRepository and scrollListener are lateinit and are only assigned in
     * loadComments(), so any code that reads them must run after that call.
     */
    private lateinit var mAdapter: CommentAdapter
    /**
     * The flattened list last shown, or null if none has been shown yet; a null value here means
     * nothing is retained on a configuration change.
     */
    private var comments: List<Any>? = null
    private lateinit var commentRepository: CommentService
    /**
     * The interceptor reads this through a lambda at every request. loadComments() sets it from
     * the access token, and onEvent sets it from the session's user id.
     */
    private var authToken: String? = null
    private lateinit var mEndpoint: String
    private lateinit var articleId: String
    private lateinit var authAPI: AuthAPI
    /**
     * Comes from the intent extra, with false as the default. When true, the composer is hidden
     * and the flag is passed to the adapter.
     */
    private var commentsClosed: Boolean = false
    /**
     * The connection from the most recently loaded top-level page. Its hasNextPage and endCursor
     * drive onLoadMore, and each page replaces it so the cursor keeps moving forward.
     */
    private var commentsResponse: CommentConnection? = null
    /**
     * Holds only the timer of the latest edit dialog; opening another dialog replaces the
     * reference, and onDestroy cancels whichever timer is held.
     */
    private var editTimer: EditWindowTimer? = null
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * Repository callbacks post adapter notifications through this handler to reach the main
     * looper.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * The number of top-level comments asked for in the first load and in each further page.
     */
    private val pageSize = 10

    /**
     * Each view is looked up on first access, so none of these may be read before setContentView
     * in onCreate.
     */
    private val commentsGuidelinesTxt by lazy { findViewById<TextView>(R.id.commentsGuidelinesTxt) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val comments_toolbar by lazy { findViewById<Toolbar>(R.id.comments_toolbar) }
    private val submitButton by lazy { findViewById<Button>(R.id.submitButton) }
    private val postCommentLayout by lazy { findViewById<View>(R.id.postCommentLayout) }
    private val editComment by lazy { findViewById<EditText>(R.id.editComment) }
    private val list by lazy { findViewById<RecyclerView>(R.id.list) }
    private val swipe by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe) }
    private val error_msg by lazy { findViewById<TextView>(R.id.error_msg) }

    /**
     * Built on first access; the interceptor reads authToken at each request, so a token set later
     * (after a login) is sent as well.
     */
    private val apolloClient: ApolloClient by lazy {
        // With level NONE, the logging interceptor writes nothing.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // The logging interceptor runs first, then ReAuthInterceptor, which adds the bearer header
        // and may retry the call after re-authenticating.
        val okHttpclient = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(ReAuthInterceptor(this) { authToken })
                .build()

        // mEndpoint has to be set before the first access; onCreate assigns it before
        // loadComments() touches the client.
        ApolloClientFactory(mEndpoint).buildClient(okHttpclient)
    }


    /**
     * Hands the shown comments and the last page's cursor to the next instance after a
     * configuration change, so loadComments() can show them without a request and page on.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? {
        // The pair is the shown list plus the connection holding the paging cursor. A null return
        // makes the next instance load from the network.
        return comments?.let { Pair(it, commentsResponse) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments_graphql)
        // Makes links inside the guidelines text clickable.
        commentsGuidelinesTxt.movementMethod = LinkMovementMethod.getInstance()
        progressBar.setVisible(true)
        EventBus.getDefault().post(AnalyticsEvents("commenting.show", null, null, null))
        // Registering subscribes this activity to the UserSession and ErrorEvent handlers below;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        authAPI = AuthAPI.getInstance(this)
        // These extra keys match the ones newIntent writes.
        articleId = intent.getStringExtra("asset_id")
        mEndpoint = intent.getStringExtra("comments_endpoint")
        commentsClosed = intent.getBooleanExtra("comment_closed", false)

        setSupportActionBar(comments_toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        comments_toolbar.setNavigationOnClickListener { onBackPressed() }

        // The button starts disabled, and the text watcher enables it only while the field holds
        // at least one character.
        submitButton.isEnabled = false
        if (commentsClosed) {
            postCommentLayout.setVisible(false)
        }
        editComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The elvis operator binds tighter than the comparison, so a null Editable counts
                // as length 0 and keeps the button disabled.
                submitButton.isEnabled = p0?.length ?: 0 > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        submitButton.setOnClickListener {
            // Without an access token, the click only posts a login-required event, and nothing is
            // sent.
            if (!authAPI.hasAccessToken()) {
                EventBus.getDefault().post(ValidationLoginRequiredStubImpl())
                return@setOnClickListener
            }
            // The keyboard is hidden before the request goes out.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.let { im ->
                im.hideSoftInputFromWindow(editComment.windowToken, 0)
            }
            // A null parent id makes this a top-level comment. A Comment result means success; any
            // other result is appended to the failure message.
            commentRepository.postComment(articleId, null, editComment.text.toString()) { result ->
                when (result) {
                    is Comment -> {
                        // The list is changed on the main thread, together with the adapter
                        // notifications.
                        mainHandler.post {
                            // The new comment goes to position 0, the top of the list. The row
                            // that used to be first moves to position 1, so it is rebound as well.
                            mAdapter.items.add(0, result)
                            mAdapter.notifyItemInserted(0)
                            mAdapter.notifyItemChanged(1)
                        }
                        Snackbar.make(list, R.string.coral_comment_post_success, Snackbar.LENGTH_LONG).show()
                    }
                    else -> Snackbar.make(list, getString(R.string.comment_post_failure) + " " + result, Snackbar.LENGTH_LONG).show()
                }
            }
            // The field is cleared as soon as the request is sent, not when the result arrives;
            // clearing it also disables the button through the watcher.
            editComment.setText("")
        }
        // If a token exists but has expired, login() re-authenticates and calls loadComments()
        // from its callback; otherwise the load starts at once.
        if (authAPI.hasAccessToken() && authAPI.isCredentialsExpired()) {
            login()
        } else {
            loadComments()
        }
    }

    /**
     * The analytics event is posted before the login check, so it is sent even when the like is
     * refused.
     */
    private fun likeComment(comment: Comment) {
        EventBus.getDefault().post(AnalyticsEvents("commenting.likes", null, null, null))
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(ValidationLoginRequiredStubImpl())
            return
        }
        commentRepository.likeComment(comment.id) { result ->
            when (result) {
                is ActionItem -> {
                    // Finds the row by comment id among the flattened items, where replies sit
                    // between top-level comments.
                    var index = mAdapter.items.indexOfFirst { it is Comment && it.id == comment.id }
                    // The like summary is matched by its typename, which equals the enum
                    // constant's name.
                    var likeActionSummary = (mAdapter.items[index] as Comment).actionSummaries?.firstOrNull { it.typename == ActionSummaryType.LikeActionSummary.name }
                    if (likeActionSummary == null) {
                        // With no like summary yet, one is added with count 1 and this user as
                        // actor. The cast requires actionSummaries to be a mutable list.
                        val actor = Actor(result.user, result.actionId)
                        ((mAdapter.items[index] as Comment).actionSummaries as MutableList<ActionSummary>).add(ActionSummary(ActionSummaryType.LikeActionSummary.name, 1, actor))
                    } else {
                        // When a summary exists, its count goes up by one (for example 3 becomes
                        // 4) and the actor becomes this user.
                        likeActionSummary.count++
                        likeActionSummary.actor = Actor(result.user, result.actionId)
                    }
                    // The summary changes in the callback; only the row notification is posted to
                    // the main thread.
                    mainHandler.post { mAdapter.notifyItemChanged(index) }
                }
                else -> Snackbar.make(list, getString(R.string.comment_like_failure), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * pageCursor comes from the adapter's "more replies" row: parent is the parent comment id,
     * cursor is where replies continue, and page is that row's position.
     */
    private fun showMoreReplies(pageCursor: PageCursor) {
        AnalyticsTracker.getInstance().trackPageAction(applicationContext,
                applicationContext.getString(R.string.analytics_brand_name),
                applicationContext.getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.COMMENT_SHOW_MORE_REPLY.value,
                null, null, null)

        // Fetches the parent's remaining replies after the cursor, oldest first by creation time.
        commentRepository.loadCommentsPage(articleId, pageCursor.parent, 999999, pageCursor.cursor, SortDirection.ASC, CommentOrder.CREATED_AT)
        { response, error ->
            this.runOnUiThread {
                // On success, the placeholder row at pageCursor.page is replaced by the flattened
                // replies, which are inserted at the same position, and the parent's reply count
                // is updated by their number. On error, nothing changes and the row stays.
                if (error !is Exception) {
                    mAdapter.removeItem(pageCursor.page)
                    mAdapter.reindexReplies()

                    val reps = CommentFlattener.instance.flatten(response?.comments!!) as MutableList<Comment>
                    mAdapter.insertComments(pageCursor.page, reps)
                    mAdapter.updateReplyCount(pageCursor.page, reps.size)

                }
            }
        }
    }

    /**
     * Loads the first page of top-level comments. It is used for the initial load, for swipe
     * refresh and after a UserSession login.
     */
    private fun loadComments(articleId: String) {
        commentRepository.loadComments(articleId, pageSize) { response, error ->
            runOnUiThread {
                // Resets the listener so that scrolling can trigger onLoadMore again after this
                // result.
                scrollListener.reset()
                progressBar.setVisible(false)
                if (error !is Exception) {
                    commentsResponse = response
                    val comments = response?.comments
                    // An empty or missing comment list leaves the adapter items and the list
                    // visibility as they were.
                    if (comments != null && comments.isNotEmpty()) {
                        mAdapter.items = CommentFlattener.instance.flatten(comments as MutableList<Any>)
                        // The shown list, which later pages, replies and posts extend in place, is
                        // kept so it can be retained across a configuration change.
                        this.comments = mAdapter.items
                        list.setVisible(true)
                    }
                    swipe.isRefreshing = false
                    error_msg.setVisible(false)
                } else {
                    // On error, the message text replaces the list, and the refresh spinner stops
                    // in both branches.
                    error_msg.text = "Error: ${error.message}"
                    error_msg.setVisible(true)
                    list.setVisible(false)
                    swipe.isRefreshing = false
                }
            }
        }
    }

    /**
     * likeId is the id of the user's like action, and only it is sent. Any non-Exception response
     * counts as success.
     */
    private fun unlikeComment(commentId: String, likeId: String) {
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(ValidationLoginRequiredStubImpl())
            return
        }
        commentRepository.unlikeComment(likeId) { response ->
            if (response is Exception) {
                Snackbar.make(list, getString(R.string.comment_unlike_failure), Snackbar.LENGTH_LONG).show()
            } else {
                var index = mAdapter.items.indexOfFirst { it is Comment && it.id == commentId }
                var likeActionSummary = (mAdapter.items[index] as Comment).actionSummaries?.firstOrNull { it.typename == ActionSummaryType.LikeActionSummary.name }
                // If no like summary is found, nothing is decremented, but the row is still
                // rebound.
                likeActionSummary?.let {
                    it.count--
                    it.actor = null
                }
                mainHandler.post { mAdapter.notifyItemChanged(index) }
            }
        }
    }


    /**
     * The reply is prefilled from initial_reply_text with the author, and the cursor is placed
     * after it so the user types after the prefix.
     */
    private fun showReplyDialog(articleId: String, parentId: String, author: String) {
        EventBus.getDefault().post(AnalyticsEvents("commenting.reply", null, null, null))
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(ValidationLoginRequiredStubImpl())
            return
        }
        val replyDialog = AlertDialog.Builder(this)
        val input = EditText(this)
        input.setHint(R.string.type_reply_here)
        input.apply {
            val padding = resources.getDimensionPixelSize(R.dimen.reply_text_padding)
            input.setPadding(padding, padding, padding, padding)
        }
        input.setText(getString(R.string.initial_reply_text, author))
        input.setSelection(input.text.length)
        replyDialog.setView(input)

        replyDialog.setTitle(getString(R.string.replyto, author))
        replyDialog.setPositiveButton(
                R.string.post_comment,
                ReplyClickListener(input, this,author, articleId, parentId))
        replyDialog.setNegativeButton(
                android.R.string.cancel,
                CancelClickListener)
        replyDialog.create().show()
    }

    /**
     * A single shared listener whose only job is to dismiss the dialog it was clicked in.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, p1: Int) {
            di.dismiss()
        }
    }

    /**
     * A nested class can reach the activity's private members, which is how it uses
     * commentRepository, mAdapter and list through the passed activity.
     */
    private class ReplyClickListener(input: EditText,
                                     activity: CoralCommentsActivity,
                                     author: String,
                                     articleId: String,
                                     parentId: String
    ) : DialogInterface.OnClickListener {
        private val text: EditText = input
        private val activity = activity
        private val replyTo: String = author
        private val articleId: String = articleId
        private val parentId: String = parentId

        override fun onClick(p0: DialogInterface?, p1: Int) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.let { im ->
                im.hideSoftInputFromWindow(text.windowToken, 0)
            }
            // Passing parentId makes the posted text a reply to that comment.
            activity.commentRepository.postComment(articleId, parentId, text.text.toString()) { result ->
                when (result) {
                    is Comment -> {
                        activity.runOnUiThread {
                            // The reply is inserted directly below its parent row, ahead of older
                            // replies, and every row is rebound.
                            val replyTo = activity.mAdapter.items.indexOfFirst { it is Comment && it.id == parentId }
                            activity.mAdapter.items.add(replyTo + 1, result)
                            activity.mAdapter.notifyDataSetChanged()
                        }
                        Snackbar.make(activity.list, R.string.coral_comment_post_success, Snackbar.LENGTH_LONG).show()
                    }
                    else -> Snackbar.make(activity.list,
                            activity.getString(R.string.comment_post_failure) + " " + result, Snackbar.LENGTH_LONG).show()
                }
            }

        }
    }

    /**
     * For user reports, the id sent is userId; for any other type, it is commentId. A Flag result
     * is success, a String is an error code, and anything else is a generic failure.
     */
    private fun submitFlag(commentId: String, userId: String, text: String, reason: ReportReason, type: ResourceType) {
        commentRepository.reportComment(
                when (type) {
                    ResourceType.USERS -> userId
                    else -> commentId
                }, text, reason, type) { response ->
            val msg = when (response) {
                is PostFlagMutation.Flag -> {
                    val index = mAdapter.items.indexOfFirst { it is Comment && it.id == commentId }
                    val flagActionSummary = (mAdapter.items[index] as Comment).actionSummaries?.firstOrNull { it.typename == ActionSummaryType.FlagActionSummary.name }
                    if (flagActionSummary == null) {
                        // If the response has no user, no summary is added, but the success
                        // message is still shown.
                        if (response.user() != null) {
                            // The user is built with an empty first field and the username and id
                            // from the response.
                            val user = User("", response.user()!!.username(), response.user()!!.id())
                            val actor = Actor(user, response.id())
                            ((mAdapter.items[index] as Comment).actionSummaries as MutableList<ActionSummary>).add(ActionSummary(ActionSummaryType.FlagActionSummary.name, 1, actor))
                        }
                    } else {
                        if (response.user() != null) {
                            val user = User("", response.user()!!.username(), response.user()!!.id())
                            // An existing flag summary keeps its count, and only its actor is
                            // replaced.
                            flagActionSummary.actor = Actor(user, response.id())
                        }
                    }
                    mainHandler.post { mAdapter.notifyItemChanged(index) }
                    getString(R.string.comment_flag_success)
                }
                is String -> if (response == "ALREADY_EXISTS") {
                    getString(if (type == ResourceType.USERS) R.string.comment_flag_username_already_flagged else R.string.comment_flag_already_exist)
                } else {
                    getString(R.string.comment_flag_failure, response)
                }
                else -> getString(R.string.comment_flag_failure, "")
            }
            // Each branch yields a message, so exactly one snackbar is shown per response.
            Snackbar.make(list, msg, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Sends a fixed message through replyToComment. Success is only recognised when the result is
     * a DontAgreeItem.
     */
    private fun reportDisagreement(commentId: String, type: ResourceType) {
        commentRepository.replyToComment(commentId, "Disagree message", type) { response ->
            val msg = when (response) {
                is DontAgreeMutation.DontAgreeItem -> getString(R.string.comment_flag_success)
                is String -> getString(R.string.comment_flag_failure, response)
                else -> getString(R.string.comment_flag_failure, "")
            }
            Snackbar.make(list, msg, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * This is the adapter's edit callback; it only opens the edit dialog.
     */
    private fun editComment(c: Comment) {
        showEditDialog(c)
    }


    /**
     * A two-step bottom sheet. The first view offers comment or user reporting, and a tap swaps in
     * the reason form, whose submit button stays disabled until a radio option is checked.
     */
    private fun showFlagDialog(commentId: String, userId: String) {
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(ValidationLoginRequiredStubImpl())
            return
        }
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.comments_flag_dialog, null)
        dialog.setContentView(view)

        // A local variable shared by the closures below; -1 means no option has been chosen. A new
        // value is created each time the dialog opens.
        var reportOptionSelected = -1
        val flagOptionsListener = View.OnClickListener { baseView ->
            val flagCommentView = layoutInflater.inflate(R.layout.flag_comment_dialog, null)
            flagCommentView.findViewById<Button>(R.id.flagCommentSubmit).isEnabled = false
            view.visibility = View.GONE
            dialog.setContentView(flagCommentView)

            flagCommentView.findViewById<RadioGroup>(R.id.flagCommentOptions).setOnCheckedChangeListener { _, checkedId ->
                reportOptionSelected = checkedId
                flagCommentView.findViewById<Button>(R.id.flagCommentSubmit).isEnabled = true
            }
            // For user reports, all five options get username-specific labels, and option5 is made
            // visible.
            if (com.sylavel.coraltalk.R.id.reportUsertext == baseView.id) {
                flagCommentView.findViewById<RadioButton>(R.id.option1).text = getString(R.string.report_username_offensive)
                flagCommentView.findViewById<RadioButton>(R.id.option2).text = getString(R.string.report_username_disagree)
                flagCommentView.findViewById<RadioButton>(R.id.option3).text = getString(R.string.report_username_impersonating)
                flagCommentView.findViewById<RadioButton>(R.id.option4).text = getString(R.string.report_spam)
                flagCommentView.findViewById<RadioButton>(R.id.option5).text = getString(R.string.report_other)
                flagCommentView.findViewById<RadioButton>(R.id.option5).visibility = View.VISIBLE
            }

            flagCommentView.findViewById<Button>(R.id.flagCommentSubmit).setOnClickListener {
                // The dialog is dismissed before the reason text is read; the inflated view keeps
                // its text after dismissal.
                dialog.dismiss()
                val comment = flagCommentView.findViewById<EditText>(R.id.reasonForReporting).text.toString()
                if (reportOptionSelected != -1) {
                    // The reason set depends on which report option opened this dialog
                    when (baseView.id) {
                        com.sylavel.coraltalk.R.id.reportCommenttext -> {
                            // option3, option4 and any unknown id all map to COMMENT_OTHER.
                            val reason = when (reportOptionSelected) {
                                com.sylavel.coraltalk.R.id.option1 -> ReportReason.COMMENT_OFFENSIVE
                                com.sylavel.coraltalk.R.id.option2 -> ReportReason.COMMENT_SPAM
                                com.sylavel.coraltalk.R.id.option3 -> ReportReason.COMMENT_OTHER
                                com.sylavel.coraltalk.R.id.option4 -> ReportReason.COMMENT_OTHER
                                else -> ReportReason.COMMENT_OTHER
                            }
                            // option3 is sent as a disagreement report rather than as a flag.
                            if(reportOptionSelected == com.sylavel.coraltalk.R.id.option3){
                                reportDisagreement(commentId, ResourceType.COMMENTS)
                            } else {
                                submitFlag(commentId, userId, comment, reason, ResourceType.COMMENTS)
                            }
                        }
                        com.sylavel.coraltalk.R.id.reportUsertext -> {
                            // Each of the five user options maps to its own reason, with
                            // USERNAME_OTHER as the fallback.
                            val reason = when (reportOptionSelected) {
                                com.sylavel.coraltalk.R.id.option1 -> ReportReason.USERNAME_OFFENSIVE
                                com.sylavel.coraltalk.R.id.option2 -> ReportReason.USERNAME_NOLIKE
                                com.sylavel.coraltalk.R.id.option3 -> ReportReason.USERNAME_IMPERSONATING
                                com.sylavel.coraltalk.R.id.option4 -> ReportReason.USERNAME_SPAM
                                com.sylavel.coraltalk.R.id.option5 -> ReportReason.USERNAME_OTHER
                                else -> ReportReason.USERNAME_OTHER
                            }
                            submitFlag(commentId, userId, comment, reason, ResourceType.USERS)
                        }
                    }
                }
            }
        }

        view.findViewById<TextView>(R.id.reportCommenttext).setOnClickListener(flagOptionsListener)
        view.findViewById<TextView>(R.id.reportUsertext).setOnClickListener(flagOptionsListener)
        dialog.show()

    }

    /**
     * Not cancelable, so only the two buttons close it. It holds the current body and a countdown
     * label.
     */
    private fun showEditDialog(comment: Comment) {
        if (!authAPI.hasAccessToken()) {
            EventBus.getDefault().post(ValidationLoginRequiredStubImpl())
            return
        }
        val replyDialog = AlertDialog.Builder(this)
        replyDialog.setCancelable(false)
        val input = EditText(this)
        input.apply {
            val padding = resources.getDimensionPixelSize(R.dimen.reply_text_padding)
            input.setPadding(padding, padding, padding, padding)
        }
        input.setText(comment.body)
        input.setSelection(input.text.length)
        val df = coralDateFormat
        // The remaining window is editableUntil minus now. For example, a limit 300000 ms ahead
        // gives a 300000 ms countdown ticking every 1000 ms.
        val timeWindow = df.parse(comment.editing?.editableUntil).time - System.currentTimeMillis()


        val timerView = TextView(this)
        val padding = timerView.resources.getDimensionPixelSize(R.dimen.reply_text_padding)
        timerView.setPadding(padding, padding, padding, padding)
        timerView.setTextColor(timerView.resources.getColor(R.color.h20_black))
        timerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        timerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer, 0, 0, 0)
        timerView.compoundDrawablePadding = DimensUtil.dpToPx(this, 4)

        // The same remaining time is passed as both initialMillis and millisInFuture. The timer is
        // stored so onDestroy can cancel it.
        editTimer = EditWindowTimer(timerView, timeWindow, timeWindow, 1000, this, comment)
        editTimer?.start()

        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.addView(input, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        linearLayout.addView(timerView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        replyDialog.setView(linearLayout)

        replyDialog.setTitle(getString(R.string.edit_comment_message))
        replyDialog.setPositiveButton(
                R.string.post_comment,
                EditPostClickListener(input, editTimer, this, comment))
        replyDialog.setNegativeButton(
                android.R.string.cancel,
                CancelEditClickListener)
        replyDialog.create().show()

    }

    private object CancelEditClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, p1: Int) {
            di.dismiss()
        }
    }

    /**
     * The timer!! requires a non-null timer, which holds because showEditDialog assigns editTimer
     * just before building this listener.
     */
    private class EditPostClickListener(input: EditText, timer: EditWindowTimer?, activity: CoralCommentsActivity, comment: Comment) : DialogInterface.OnClickListener {
        private val text: EditText = input
        private val timer: EditWindowTimer = timer!!
        private val activity = activity
        private val comment = comment
        override fun onClick(p0: DialogInterface?, p1: Int) {

            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.let { im ->
                im.hideSoftInputFromWindow(text.windowToken, 0)
            }
            // The local countdown only blocks sending after it has finished. The server can still
            // answer EDIT_WINDOW_ENDED, which is handled below.
            if (!timer.windowClosed) {
                EventBus.getDefault().post(AnalyticsEvents("commenting.edit.post", null, null, null))
                activity.commentRepository.editComment(comment.id, activity.articleId, text.text.toString()) { result ->
                    when (result) {
                        is Comment -> {
                            activity.runOnUiThread {
                                // The edited comment replaces the old one at the same index, so
                                // only that row is rebound.
                                val index = activity.mAdapter.items.indexOfFirst { it is Comment && it.id == comment.id }
                                activity.mAdapter.items.removeAt(index)
                                activity.mAdapter.items.add(index, result)
                                activity.mAdapter.notifyItemChanged(index)
                            }
                            Snackbar.make(activity.list, R.string.coral_comment_post_success, Snackbar.LENGTH_LONG).show()
                        }
                        else -> {
                            // The EDIT_WINDOW_ENDED code shows the window-closed message; any
                            // other result is appended to the post-failure text.
                            if (result?.equals("EDIT_WINDOW_ENDED")!!) {
                                Snackbar.make(activity.list, activity.getString(R.string.edit_window_close_msg), Snackbar.LENGTH_LONG).show()
                            } else {
                                Snackbar.make(activity.list, activity.getString(R.string.comment_post_failure) + " " + result, Snackbar.LENGTH_LONG).show()
                            }
                        }

                    }
                }
            } else {
                Snackbar.make(activity.list, activity.getString(R.string.edit_window_close_msg), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Counts down the edit window and rewrites the label on each tick. A millisInFuture of zero or
     * less makes CountDownTimer call onFinish right away on start, so a past limit closes the
     * window at once.
     */
    private class EditWindowTimer(
            view: TextView,
            initialMillis: Long,
            millisInFuture: Long,
            countDownInterval: Long,
            activity: CoralCommentsActivity,
            comment: Comment
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        private val view = view
        private val activity = activity
        private val initialMillis: Long = initialMillis
        private val comment = comment
        /**
         * Set only in onFinish; EditPostClickListener reads it to refuse sending.
         */
        var windowClosed : Boolean = false

        override fun onFinish() {
            view.text = activity.getString(R.string.edit_window_close_msg)
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            windowClosed = true

        }

        override fun onTick(millisUntilFinished: Long) {
            // Example: 125000 ms left gives 125000 / 60000 = 2 minutes and (125000 % 60000) / 1000
            // = 5 seconds.
            val minutesLeft = millisUntilFinished / (60 * 1000)
            val secondsLeft = (millisUntilFinished % (60 * 1000)) / 1000
            view.text = "Edit Window: " + minutesLeft.toString() + " minutes " + secondsLeft.toString() + " seconds"
        }
    }

    /**
     * Sets up the service, adapter, layout manager, scroll listener and refresh listener. It then
     * shows the retained list or requests the first page.
     */
    private fun loadComments() {
        // Set before the first request, since the client sends the token held at each request.
        authToken = authAPI.getAccessToken()
        commentRepository = CommentService(apolloClient)
        // The adapter calls back into this activity for each row action. For replies, the article
        // id is bound here.
        mAdapter = CommentAdapter(::likeComment, ::unlikeComment, ::showFlagDialog, { parentId, author -> showReplyDialog(articleId, parentId, author) }, ::showMoreReplies, ::editComment, commentsClosed)

        list.adapter = mAdapter

        val llm = LinearLayoutManager(this)
        list.layoutManager = llm
        // onLoadMore does nothing until a first page has been stored, or when the last page
        // reports no next page.
        scrollListener = object : EndlessScrollListener(llm, 5) {
            override fun onLoadMore() {
                val response = commentsResponse
                response?.let {
                    if (it.hasNextPage){
                        AnalyticsTracker.getInstance().trackPageAction(applicationContext,
                                applicationContext.getString(R.string.analytics_brand_name),
                                applicationContext.getString(R.string.analytics_site_name),
                                AnalyticsHelper.AnalyticsEvent.COMMENT_LOAD_MORE_COMMENTS.value,
                                null, null, null)
                        // The adapter's loading state is switched on before the request and off in
                        // its callback, whatever the result.
                        mAdapter.setLoading(true)
                        // Top-level comments (null parent) after the stored endCursor, newest
                        // first.
                        commentRepository.loadCommentsPage(articleId, null, pageSize, it.endCursor, SortDirection.DESC, CommentOrder.CREATED_AT) { response2, error ->
                            scrollListener.reset()
                            runOnUiThread {
                                mAdapter.setLoading(false)
                                if (error !is Exception) {
                                    // Storing the new connection moves the cursor forward, so the
                                    // next scroll continues after this page.
                                    commentsResponse = response2
                                    val comments = response2?.comments
                                    mAdapter.appendComments(CommentFlattener.instance.flatten(comments!!))
                                }
                            }
                        }
                    }
                }
            }
        }
        list.addOnScrollListener(scrollListener)
        // A pull to refresh reloads only the first page, replacing the adapter items.
        swipe.setOnRefreshListener {
            swipe.isRefreshing = true
            loadComments(articleId)
        }

        // Need to check if comments are cached
        val cachedComments = lastCustomNonConfigurationInstance
        // A retained list from the previous instance is shown directly, paging on from its
        // cursor, and skips the network load.
        if (cachedComments is Pair<*, *>) {
            // Restores both the list and its paging connection, so scrolling continues from where
            // the previous instance stopped.
            this.comments = cachedComments.first as MutableList<Any>
            commentsResponse = cachedComments.second as CommentConnection?
            mAdapter.items = cachedComments.first as List<Any>
            list.setVisible(true)
            progressBar.setVisible(false)
        } else {
            loadComments(articleId)
        }
    }

    /**
     * loadComments() runs in the callback whether or not re-authentication failed; an error is
     * only logged.
     */
    private fun login() {
        authAPI.reAuthenticate(applicationContext) { _, error ->
            this.runOnUiThread { loadComments() }
            error?.apply {
                ArticleHelper.logAuth0Failure(error)
            }
        }
    }

    /**
     * Cancelling the timer stops it from writing to the dialog's label after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        editTimer?.cancel()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, articleId: String, endpoint: String, commentClosed: Boolean): Intent {
            val intent = Intent(context, CoralCommentsActivity::class.java)
            intent.putExtra("asset_id", articleId)
            intent.putExtra("comments_endpoint", endpoint)
            intent.putExtra("comment_closed", commentClosed)
            return intent
        }
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. On login, the session's user
     * id becomes the token, the service is rebuilt, and the first page is reloaded.
     */
    @Subscribe
    fun onEvent(session: UserSession) {
        if (session.isLoggedIn()) {
            authToken = session.getUserId()
            commentRepository = CommentService(apolloClient)
            loadComments(articleId)
        }
    }

    /**
     * Adds a bearer header from the token supplier to each request. If the response body contains
     * NOT_AUTHORIZED, it re-authenticates and retries once with the new access token.
     */
    class ReAuthInterceptor(val context: Context, private val authToken: () -> String?) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val newRequest = request.newBuilder()
                    .method(request.method(), request.body())
            newRequest.header("Authorization", "Bearer ${authToken()}")
            val response = chain.proceed(newRequest.build())
            // A response body can be read only once, so the text is kept and put back into the
            // rebuilt response below.
            val responseString = response.body()?.string()

            // The check is a plain text search of the whole response body.
            if (responseString?.contains("NOT_AUTHORIZED")!!){
                // runBlocking holds the OkHttp thread until reAuthenticate returns. Any exception
                // yields null credentials, and then the original response is returned.
                val credentials = runBlocking {
                    try {
                        val authAPI = AuthAPI.getInstance(context)
                        authAPI.reAuthenticate(context)
                    }
                    catch (e: Exception){
                        if (e is Auth0Exception) {
                            ArticleHelper.logAuth0Failure(e)
                        }
                        e.printStackTrace()
                        null
                    }
                }
                if (credentials != null) {
                    // The retried call's response is returned as it comes, without checking it
                    // again.
                    return chain.proceed(chain.request().newBuilder()
                            .method(request.method(), request.body())
                            .header("Authorization", "Bearer ${credentials.accessToken}").build())
                }
            }

            // The response is rebuilt with the saved text and original content type, since the
            // first body has already been consumed.
            return response
                    .newBuilder()
                    .body(ResponseBody.create(response.body()?.contentType(), responseString?: ""))
                    .build()

        }
    }

    /**
     * Runs on the main thread, as a Toast needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onError(evt: ErrorEvent) {
        Toast.makeText(this, R.string.error_msg_unexpected, Toast.LENGTH_LONG).show()
    }

    /**
     * Carries no data; posting it only triggers the toast.
     */
    class ErrorEvent
}
