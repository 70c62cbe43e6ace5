/*
 * Shows a flat list of Comment and PageCursor entries in a RecyclerView, followed by one extra
 * progress row. getItemViewType maps each position to a comment, load-more or progress type.
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills comment rows and
 * connects their buttons to the callbacks passed to the constructor. The list changes through
 * setItems, appendComments, insertComments and removeItem. After every insertion, reindexReplies
 * writes each PageCursor's current index into it. insertComments and removeItem send no change
 * notice, so the caller must notify the RecyclerView, for example through updateReplyCount.
 */
package com.sylavel.handset.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.renderer.DimensUtil;
import com.sylavel.api.content.input.ModerationStatus;
import com.sylavel.coraltalk.model.ActionSummary;
import com.sylavel.coraltalk.model.ActionSummaryType;
import com.sylavel.coraltalk.model.Actor;
import com.sylavel.coraltalk.model.Comment;
import com.sylavel.coraltalk.model.Editing;
import com.sylavel.coraltalk.model.Item;
import com.sylavel.coraltalk.model.User;
import com.sylavel.handset.R;
import com.sylavel.handset.ViewExtensionsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixes Comment and PageCursor entries; setItems stores the caller's list itself, so later
     * appends change that same list.
     */
    private List<Object> items;
    /**
     * Decides whether the trailing progress row shows its spinner.
     */
    private boolean loading;
    /**
     * onLike receives the whole Comment, while onUnlike, onPostFlag and onReply receive a comment
     * id plus an actor id, user id or username.
     */
    private final Function1<Comment, Unit> onLike;
    private final Function2<String, String, Unit> onUnlike;
    private final Function2<String, String, Unit> onPostFlag;
    private final Function2<String, String, Unit> onReply;
    private final Function1<PageCursor, Unit> onLoadMoreReplies;
    private final Function1<Comment, Unit> onEdit;
    /**
     * When true, the reply button stays hidden and gets no click listener.
     */
    private final boolean hideReply;
    private final int progressViewType;
    private final int loadMoreViewType;
    /**
     * Never assigned, so it stays 0 and cannot clash with the progress (1) and load-more (2)
     * types.
     */
    private int commentViewType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Everything runs inside try so a ParseException from date parsing can pass through
        // rethrow without a throws clause.
        try {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            if (holder instanceof CommentAdapter.CommentViewHolder) {
                final View itemView;
                itemView = holder.itemView;
                final Object item = this.items.get(position);
                // A comment holder bound to a non-Comment entry is left untouched.
                if (item != null && item instanceof Comment) {
                    TextView leftMarginView = (TextView)itemView.findViewById(R.id.left_margin);
                    Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "left_margin");
                    // Every visibility is set on each bind because rows are recycled: 8 (GONE)
                    // when the comment has no Item, 0 (VISIBLE) when it does.
                    leftMarginView.setVisibility(((Comment)item).getItem() == null ? 8 : 0);
                    leftMarginView = (TextView)itemView.findViewById(R.id.left_margin);
                    Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "left_margin");
                    ViewGroup.LayoutParams layoutParams = leftMarginView.getLayoutParams();
                    View holderView = holder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(holderView, "holder.itemView");
                    // Multiplying by 1 or 0 chooses between a 45dp indent and none; for example, a
                    // comment with an Item gets 45dp converted to pixels.
                    layoutParams.width = DimensUtil.dpToPx(holderView.getContext(), 45) * (((Comment)item).getItem() != null ? 1 : 0);
                    View delimiter = itemView.findViewById(R.id.delimiter);
                    Intrinsics.checkExpressionValueIsNotNull(delimiter, "delimiter");
                    // The divider appears only above comments without an Item, and never on the
                    // first row.
                    ViewExtensionsKt.setVisible(delimiter, ((Comment)item).getItem() == null && position != 0);
                    leftMarginView = (TextView)itemView.findViewById(R.id.author);
                    Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "author");
                    // getUser is dereferenced without a check, so a comment without a user throws
                    // here.
                    leftMarginView.setText((CharSequence)((Comment)item).getUser().getUsername());
                    String createdAt = ((Comment)item).getCreatedAt();
                    // With a null createdAt the timestamp view keeps whatever text it already
                    // holds.
                    if (createdAt != null) {
                        TextView timestampView = (TextView)itemView.findViewById(R.id.created_at);
                        Intrinsics.checkExpressionValueIsNotNull(timestampView, "created_at");
                        // Shows text such as "3h ago"; a timestamp that does not parse throws
                        // ParseException.
                        timestampView.setText((CharSequence)RelativeTimeFormatter.instance.formatTimestamp(createdAt, CoralDateFormats.getFormat()));
                    }

                    String body = ((Comment)item).getBody();
                    if (body != null) {
                        leftMarginView = (TextView)itemView.findViewById(R.id.body);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "body");
                        leftMarginView.setText((CharSequence)body);
                    }

                    leftMarginView = (TextView)itemView.findViewById(R.id.comment_id);
                    Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "comment_id");
                    leftMarginView.setText((CharSequence)((Comment)item).getId());
                    leftMarginView = (TextView)itemView.findViewById(R.id.parent_id);
                    Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "parent_id");
                    Item parentItem = ((Comment)item).getItem();
                    // parent_id receives the Item's id, or null when the comment has no Item.
                    leftMarginView.setText((CharSequence)(parentItem != null ? parentItem.getItemId() : null));
                    if (this.hideReply) {
                        leftMarginView = (TextView)itemView.findViewById(R.id.reply);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "reply");
                        // INVISIBLE keeps the button's space in the layout, so the row lines up
                        // the same with or without reply.
                        leftMarginView.setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView)itemView.findViewById(R.id.reply)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                onReply.invoke(((Comment)item).getId(), ((Comment)item).getUser().getUsername());
                            }
                        }));
                    }

                    ((TextView)itemView.findViewById(R.id.flag)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            onPostFlag.invoke(((Comment)item).getId(), ((Comment)item).getUser().getUserId());
                        }
                    }));
                    List<ActionSummary> actionSummaries = ((Comment)item).getActionSummaries();
                    ActionSummary flagSummary;
                    if (actionSummaries != null) {
                        ActionSummary found = null;
                        Iterator<ActionSummary> summaryIterator = actionSummaries.iterator();

                        while(summaryIterator.hasNext()) {
                            ActionSummary summary = summaryIterator.next();
                            // Finds the first summary whose typename equals the enum constant's
                            // name; a null summary list means there is none.
                            if (Intrinsics.areEqual(summary.getTypename(), ActionSummaryType.FlagActionSummary.name())) {
                                found = summary;
                                break;
                            }
                        }

                        flagSummary = found;
                    } else {
                        flagSummary = null;
                    }

                    Actor flagActor;
                    User flagUser;
                    if (flagSummary != null && (flagActor = flagSummary.getActor()) != null) {
                        flagUser = flagActor.getUser();
                    } else {
                        flagUser = null;
                    }

                    // A flag summary with an actor user disables flag and greys it to light_grey;
                    // otherwise flag is enabled in warm_grey again, which resets recycled rows.
                    if (flagUser != null) {
                        leftMarginView = (TextView)itemView.findViewById(R.id.flag);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "flag");
                        leftMarginView.setEnabled(false);
                        ((TextView)itemView.findViewById(R.id.flag)).setTextColor(itemView.getResources().getColor(R.color.light_grey));
                    } else {
                        leftMarginView = (TextView)itemView.findViewById(R.id.flag);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "flag");
                        leftMarginView.setEnabled(true);
                        ((TextView)itemView.findViewById(R.id.flag)).setTextColor(itemView.getResources().getColor(R.color.warm_grey));
                    }

                    leftMarginView = (TextView)itemView.findViewById(R.id.like);
                    Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "like");
                    // Like mode with onLike is the default, and the like-count branch below
                    // replaces it when needed.
                    leftMarginView.setText((CharSequence)"Like");
                    ((TextView)itemView.findViewById(R.id.like)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            onLike.invoke((Comment)item);
                        }
                    }));
                    actionSummaries = ((Comment)item).getActionSummaries();
                    final ActionSummary likeSummary;
                    if (actionSummaries != null) {
                        ActionSummary found = null;
                        Iterator<ActionSummary> summaryIterator = actionSummaries.iterator();

                        while(summaryIterator.hasNext()) {
                            ActionSummary summary = summaryIterator.next();
                            if (Intrinsics.areEqual(summary.getTypename(), ActionSummaryType.LikeActionSummary.name())) {
                                found = summary;
                                break;
                            }
                        }

                        likeSummary = found;
                    } else {
                        likeSummary = null;
                    }

                    // A count of 0 or no like summary hides likeCount and keeps the default Like
                    // mode.
                    if (likeSummary != null && likeSummary.getCount() > 0) {
                        leftMarginView = (TextView)itemView.findViewById(R.id.likeCount);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "likeCount");
                        leftMarginView.setText((CharSequence)String.valueOf(likeSummary.getCount()));
                        leftMarginView = (TextView)itemView.findViewById(R.id.likeCount);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "likeCount");
                        ViewExtensionsKt.setVisible((View)leftMarginView, true);
                        Actor likeActor = likeSummary.getActor();
                        // An actor user on the like summary switches the button to Unlike.
                        if ((likeActor != null ? likeActor.getUser() : null) != null) {
                            leftMarginView = (TextView)itemView.findViewById(R.id.like);
                            Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "like");
                            leftMarginView.setText((CharSequence)"Unlike");
                            ((TextView)itemView.findViewById(R.id.like)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                                @Override
                                public final void onClick(View it) {
                                    if (item != null) {
                                        ActionSummary summary = likeSummary;
                                        // The actor is checked again at click time before onUnlike
                                        // gets the comment id and actor id.
                                        if (summary != null && summary.getActor() != null) {
                                            Function2<String, String, Unit> unlike = onUnlike;
                                            String commentId = ((Comment)item).getId();
                                            Actor actor = likeSummary.getActor();
                                            if (actor == null) {
                                                Intrinsics.throwNpe();
                                            }

                                            unlike.invoke(commentId, actor.getActorId());
                                        }
                                    }

                                }
                            }));
                        } else {
                            leftMarginView = (TextView)itemView.findViewById(R.id.like);
                            Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "like");
                            leftMarginView.setText((CharSequence)"Like");
                            ((TextView)itemView.findViewById(R.id.like)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                                @Override
                                public final void onClick(View it) {
                                    onLike.invoke((Comment)item);
                                }
                            }));
                        }
                    } else {
                        leftMarginView = (TextView)itemView.findViewById(R.id.likeCount);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "likeCount");
                        ViewExtensionsKt.setVisible((View)leftMarginView, false);
                    }

                    // Pending comments show pendingText, show edit only while still editable, and
                    // hide like, reply and flag.
                    if (((Comment)item).getStatus() == ModerationStatus.PREMOD) {
                        leftMarginView = (TextView)itemView.findViewById(R.id.pendingText);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "pendingText");
                        ViewExtensionsKt.setVisible((View)leftMarginView, true);
                        TextView editView = (TextView)itemView.findViewById(R.id.edit);
                        Intrinsics.checkExpressionValueIsNotNull(editView, "edit");
                        SimpleDateFormat coralDateFormat = CoralDateFormats.getFormat();
                        Editing editing = ((Comment)item).getEditing();
                        // Parsed with the same format as createdAt; a parse failure throws
                        // ParseException through rethrow.
                        Date editableUntil = coralDateFormat.parse(editing != null ? editing.getEditableUntil() : null);
                        Intrinsics.checkExpressionValueIsNotNull(editableUntil, "coralDateFormat.parse(co\u2026t.editing?.editableUntil)");
                        long editableUntilTime = editableUntil.getTime();
                        boolean editable;
                        // Checked only at bind time. For example, editableUntil at 10:05:00 and a
                        // bind at 10:04:30 give 30000 > 0, so edit stays visible until the row is
                        // bound again.
                        if (editableUntilTime - System.currentTimeMillis() > 0L) {
                            editable = true;
                        } else {
                            editable = false;
                        }

                        ViewExtensionsKt.setVisible((View)editView, editable);
                        leftMarginView = (TextView)itemView.findViewById(R.id.like);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "like");
                        ViewExtensionsKt.setVisible((View)leftMarginView, false);
                        leftMarginView = (TextView)itemView.findViewById(R.id.reply);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "reply");
                        ViewExtensionsKt.setVisible((View)leftMarginView, false);
                        leftMarginView = (TextView)itemView.findViewById(R.id.flag);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "flag");
                        ViewExtensionsKt.setVisible((View)leftMarginView, false);
                        ((TextView)itemView.findViewById(R.id.edit)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                onEdit.invoke((Comment)item);
                            }
                        }));
                    } else {
                        // This branch undoes every PREMOD change, so a recycled row shows like,
                        // reply (unless hideReply is set) and flag again.
                        leftMarginView = (TextView)itemView.findViewById(R.id.pendingText);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "pendingText");
                        ViewExtensionsKt.setVisible((View)leftMarginView, false);
                        leftMarginView = (TextView)itemView.findViewById(R.id.edit);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "edit");
                        ViewExtensionsKt.setVisible((View)leftMarginView, false);
                        leftMarginView = (TextView)itemView.findViewById(R.id.like);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "like");
                        ViewExtensionsKt.setVisible((View)leftMarginView, true);
                        leftMarginView = (TextView)itemView.findViewById(R.id.reply);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "reply");
                        if (!this.hideReply) {
                            ViewExtensionsKt.setVisible((View)leftMarginView, true);
                        }
                        leftMarginView = (TextView)itemView.findViewById(R.id.flag);
                        Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "flag");
                        ViewExtensionsKt.setVisible((View)leftMarginView, true);
                    }

                    // The edited label changes only when editing and its edited flag are both
                    // present; otherwise it keeps its earlier state.
                    Editing editingState = ((Comment)item).getEditing();
                    if (editingState != null) {
                        Boolean edited = editingState.getEdited();
                        if (edited != null) {
                            boolean isEdited = edited;
                            leftMarginView = (TextView)itemView.findViewById(R.id.editedLabel);
                            Intrinsics.checkExpressionValueIsNotNull(leftMarginView, "editedLabel");
                            ViewExtensionsKt.setVisible((View)leftMarginView, isEdited);
                        }
                    }
                }

                Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView.apply {\n\u2026      }\n                }");
            } else if (holder instanceof CommentAdapter.ProgressViewHolder) {
                // The trailing progress row shows its spinner only while loading is true.
                ViewExtensionsKt.setVisible((View)((CommentAdapter.ProgressViewHolder)holder).getProgressBar(), this.loading);
            } else if (holder instanceof CommentAdapter.LoadMoreViewHolder) {
                View loadMoreView = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(loadMoreView, "holder.itemView");
                ((TextView)loadMoreView.findViewById(R.id.loadMoreText)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Looks up the entry at click time using the position captured when the
                        // row was bound, and fires only if that entry is still a PageCursor.
                        Object clicked = items.get(position);
                        if (clicked instanceof PageCursor) {
                            onLoadMoreReplies.invoke((PageCursor)clicked);
                        }

                    }
                }));
            }
        } catch (Throwable thrown) {
            // Passes the original throwable on unchanged, checked ParseException included.
            throw rethrow(thrown);
        }

    }

    /**
     * With items [Comment, PageCursor], position 0 is type 0, position 1 is load-more (2) and
     * position 2, equal to size, is progress (1).
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (this.items.size() > position && this.items.get(position) instanceof PageCursor) {
            viewType = this.loadMoreViewType;
        } else {
            viewType = this.items.size() == position ? this.progressViewType : this.commentViewType;
        }

        return viewType;
    }

    /**
     * Replaces the whole list, rewrites cursor pages, then redraws every row.
     */
    public final void setItems(List<Object> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.items = value;
        this.reindexReplies();
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        // The progress row is built in code as a FrameLayout, and unknown view types fall back to
        // the comment layout.
        if (viewType == this.commentViewType) {
            CommentAdapter.CommentViewHolder.CommentViewHolderFactory commentFactory = CommentAdapter.CommentViewHolder.factory;
            viewHolder = (RecyclerView.ViewHolder)commentFactory.create(parent);
        } else if (viewType == this.progressViewType) {
            View frame = (View)(new FrameLayout(parent.getContext()));
            viewHolder = (RecyclerView.ViewHolder)(new CommentAdapter.ProgressViewHolder(frame));
        } else if (viewType == this.loadMoreViewType) {
            CommentAdapter.LoadMoreViewHolder.LoadMoreViewHolderFactory loadMoreFactory = CommentAdapter.LoadMoreViewHolder.factory;
            viewHolder = (RecyclerView.ViewHolder)loadMoreFactory.create(parent);
        } else {
            viewHolder = (RecyclerView.ViewHolder)CommentAdapter.CommentViewHolder.factory.create(parent);
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The extra row is the progress row at index items.size(), so the count is at least 1 even
        // with no items.
        return this.items.size() + 1;
    }

    public final List<Object> getItems() {
        return this.items;
    }

    public final void setLoading(boolean value) {
        this.loading = value;
        // items.size() is the progress row's index, so only that row is rebound.
        this.notifyItemChanged(this.items.size());
    }

    public final void appendComments(List<Object> comments) {
        Intrinsics.checkParameterIsNotNull(comments, "comments");
        List<Object> currentItems = this.items;
        if (currentItems != null) {
            // The old size is where new rows start. For example, 5 items plus 3 comments insert
            // positions 5 to 7 and move the progress row to 8.
            int lastIndex = currentItems.size();
            currentItems.addAll((Collection<Object>)comments);
            this.reindexReplies();
            this.notifyItemRangeInserted(lastIndex, comments.size());
        }

    }

    /**
     * Updates the cursor pages but sends no change notice; the view learns of the change only when
     * a notify call, such as updateReplyCount, follows.
     */
    public final void insertComments(int position, List<Comment> comments) {
        Intrinsics.checkParameterIsNotNull(comments, "comments");
        this.items.addAll(position, (Collection<Comment>)comments);
        this.reindexReplies();
    }

    public final void removeItem(int position) {
        // Neither reindexes cursor pages nor notifies the view.
        this.items.remove(position);
    }

    /**
     * Announces that the load-more row at position has given way to count replies.
     */
    public final void updateReplyCount(int position, int count) {
        // For example, a cursor at 7 replaced by 4 replies reports removal at 7, then insertion at
        // 7 to 10; it only notifies, and the list must already hold the change.
        this.notifyItemRemoved(position);
        this.notifyItemRangeInserted(position, count);
    }

    // Stores each PageCursor's position in the list.
    public final void reindexReplies() {
        // For example, [Comment, Comment, PageCursor, Comment, PageCursor] gives the cursors pages
        // 2 and 4.
        int pos = 0;
        for(Object entry : this.items) {
            int nextPos = pos + 1;
            // A negative index means the count went past Integer.MAX_VALUE.
            if (pos < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            if (entry instanceof PageCursor) {
                ((PageCursor)entry).setPage(pos);
            }

            pos = nextPos;
        }

    }

    /**
     * The callbacks are stored after wildcard casts, the list starts empty, and only the progress
     * and load-more types are assigned here.
     */
    public CommentAdapter(Function1<? super Comment, Unit> toLike, Function2<? super String, ? super String, Unit> toUnlike, Function2<? super String, ? super String, Unit> toPostFlag, Function2<? super String, ? super String, Unit> toReply, Function1<? super PageCursor, Unit> loadMoreReplies, Function1<? super Comment, Unit> toEdit, boolean hideReply) {
        super();
        Intrinsics.checkParameterIsNotNull(toLike, "toLike");
        Intrinsics.checkParameterIsNotNull(toUnlike, "toUnlike");
        Intrinsics.checkParameterIsNotNull(toPostFlag, "toPostFlag");
        Intrinsics.checkParameterIsNotNull(toReply, "toReply");
        Intrinsics.checkParameterIsNotNull(loadMoreReplies, "loadMoreReplies");
        Intrinsics.checkParameterIsNotNull(toEdit, "toEdit");
        this.onLike = (Function1<Comment, Unit>)toLike;
        this.onUnlike = (Function2<String, String, Unit>)toUnlike;
        this.onPostFlag = (Function2<String, String, Unit>)toPostFlag;
        this.onReply = (Function2<String, String, Unit>)toReply;
        this.onLoadMoreReplies = (Function1<PageCursor, Unit>)loadMoreReplies;
        this.onEdit = (Function1<Comment, Unit>)toEdit;
        this.hideReply = hideReply;
        this.items = (List<Object>)(new ArrayList<Object>());
        this.progressViewType = 1;
        this.loadMoreViewType = 2;
    }

    // Rethrows checked exceptions such as ParseException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as-is; the RuntimeException
        // return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }


   public static final class CommentViewHolder extends RecyclerView.ViewHolder {
       /**
        * A shared factory that builds comment holders.
        */
       public static final CommentAdapter.CommentViewHolder.CommentViewHolderFactory factory = new CommentAdapter.CommentViewHolder.CommentViewHolderFactory((DefaultConstructorMarker)null);

       public CommentViewHolder(View view) {
           super(view);
           Intrinsics.checkParameterIsNotNull(view, "view");
       }

       public static final class CommentViewHolderFactory {
           public final CommentAdapter.CommentViewHolder create(ViewGroup parent) {
               Intrinsics.checkParameterIsNotNull(parent, "parent");
               // Inflated with attach set to false, so the RecyclerView adds the row itself.
               View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_graphql, parent, false);
               Intrinsics.checkExpressionValueIsNotNull(layout, "it");
               return new CommentAdapter.CommentViewHolder(layout);
           }

           private CommentViewHolderFactory() {
           }

           public CommentViewHolderFactory(DefaultConstructorMarker constructorMarker) {
               this();
           }
       }
   }

   public static final class ProgressViewHolder extends RecyclerView.ViewHolder {
       private ProgressBar progressBar;

       public final ProgressBar getProgressBar() {
           return this.progressBar;
       }

       /**
        * Expects a FrameLayout and adds a spinner that starts hidden, spans the full width (-1),
        * wraps its height (-2) and is centred (17); the same params are also set on the frame.
        */
       public ProgressViewHolder(View _itemView) {
           super(_itemView);
           Intrinsics.checkParameterIsNotNull(_itemView, "itemView");
           this.progressBar = new ProgressBar(_itemView.getContext());
           ViewExtensionsKt.setVisible((View)this.progressBar, false);
           FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
           params.gravity = 17;
           FrameLayout frameLayout = (FrameLayout)_itemView;
           View progressView = (View)this.progressBar;
           ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams)params;
           frameLayout.addView(progressView, layoutParams);
           _itemView.setLayoutParams(layoutParams);
       }
   }

   public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
       /**
        * A shared factory that builds load-more holders from load_more_button.
        */
       public static final CommentAdapter.LoadMoreViewHolder.LoadMoreViewHolderFactory factory = new CommentAdapter.LoadMoreViewHolder.LoadMoreViewHolderFactory((DefaultConstructorMarker)null);

       public LoadMoreViewHolder(View view) {
           super(view);
           Intrinsics.checkParameterIsNotNull(view, "itemView");
       }

       public static final class LoadMoreViewHolderFactory {
           public final CommentAdapter.LoadMoreViewHolder create(ViewGroup parent) {
               Intrinsics.checkParameterIsNotNull(parent, "parent");
               View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_button, parent, false);
               Intrinsics.checkExpressionValueIsNotNull(view, "view");
               return new CommentAdapter.LoadMoreViewHolder(view);
           }

           private LoadMoreViewHolderFactory() {
           }

           public LoadMoreViewHolderFactory(DefaultConstructorMarker constructorMarker) {
               this();
           }
       }
   }

}
