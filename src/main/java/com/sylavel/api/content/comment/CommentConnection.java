/*
 * Models one page of comments from a GraphQL response as a tree of value objects four comment
 * levels deep, and converts it between the response and Java. Reading starts at
 * CommentConnectionMapper.read, which walks each level's FIELDS array in order and hands each list
 * item or nested object to the next level's mapper: CommentConnection, Comment,
 * CommentReplyConnection, CommentReply, ReplyConnection, Reply, NestedReplyConnection,
 * NestedReply. At every comment level, the fields of the top-level Comment type in this package
 * are read from the same reader and held in a fragments wrapper. marshaller() walks the same path
 * in reverse, writing fields in FIELDS order and writing each fragment's fields flat into the
 * enclosing object. Each value class caches its hashCode and toString on first use, so field
 * contents must not change after construction.
 */
package com.sylavel.api.content.comment;

import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.sylavel.api.content.input.CustomType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Top of the tree: nodes holds this page's first-level comments, next to hasNextPage and two
 * cursors. The cursors are the only fields that FIELDS marks optional, so only they may be null.
 */
public class CommentConnection {
  /**
   * Position is a contract: marshal and CommentConnectionMapper.read index this array by slot, and
   * cast slots 3 and 4 to CustomTypeField. Moving a custom-type entry off those slots would throw
   * ClassCastException. Entries flagged false are required, and both cursors are converted through
   * the CustomType.CURSOR adapter.
   */
  static final ResponseField[] FIELDS = new ResponseField[] {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forList("nodes", "nodes", null, false, Collections.emptyList()),
    ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.emptyList()),
    ResponseField.forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.emptyList()),
    ResponseField.forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.emptyList())
  };

  final String typename;

  final List<Comment> nodes;

  final boolean hasNextPage;

  final Object startCursor;

  final Object endCursor;

  public CommentConnection(String typename, List<Comment> nodes, boolean hasNextPage,
      Object startCursor, Object endCursor) {
    // Rejecting a null typename or nodes here lets equals, hashCode and toString use them without
    // null checks. The cursors are stored as given, null included.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.nodes = Utils.checkNotNull(nodes, "nodes == null");
    this.hasNextPage = hasNextPage;
    this.startCursor = startCursor;
    this.endCursor = endCursor;
  }

  /**
   * Returns the stored list itself, with no copy made here. Changing it would leave the cached
   * hashCode and toString stale.
   */
  public List<Comment> getNodes() {
    return this.nodes;
  }

  public boolean getHasNextPage() {
    return this.hasNextPage;
  }

  public Object getStartCursor() {
    return this.startCursor;
  }

  public Object getEndCursor() {
    return this.endCursor;
  }

  /**
   * The returned marshaller reads this object's fields only when marshal runs. It writes typename,
   * nodes, hasNextPage, startCursor and endCursor in FIELDS order.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {
        writer.writeString(FIELDS[0], CommentConnection.this.typename);
        // Each comment is written as a list item by its own marshaller, which recurses through all
        // the reply levels beneath it.
        writer.writeList(FIELDS[1], CommentConnection.this.nodes, new ResponseWriter.ListWriter() {
          @Override public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // ListWriter hands over a raw List. It is the nodes list passed on the line above, so
            // the cast back to List<Comment> holds.
            for (Comment $item : (List<Comment>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        // writeBoolean takes a Boolean, so the primitive is boxed here.
        writer.writeBoolean(FIELDS[2], Boolean.valueOf(CommentConnection.this.hasNextPage));
        // Cursors go through writeCustom so that the CURSOR adapter named in FIELDS[3] and
        // FIELDS[4] converts them. A null cursor is passed on unchanged.
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], CommentConnection.this.startCursor);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], CommentConnection.this.endCursor);
      }
    };
  }

  /**
   * Two pages are equal when all five fields match. nodes is compared by List.equals, which calls
   * Comment.equals and so compares the whole reply tree. Only the cursors need the null-safe
   * ternary, because the constructor already rejected null typename and nodes.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CommentConnection) {
      CommentConnection that = (CommentConnection) o;
      return (this.typename.equals(that.typename))
       && (this.nodes.equals(that.nodes))
       && (this.hasNextPage == that.hasNextPage)
       && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
       && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
    }
    return false;
  }

  /**
   * Cached hash, valid only once $hashCodeMemoized is true. Being transient, it is left out of any
   * serialized form and is recomputed after deserialization.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Computed once: h starts at 1, and for each field in declaration order it is multiplied by
   * 1000003 and the field's hash is XORed in. int overflow wraps silently. For example,
   * hasNextPage false contributes 1237 (true contributes 1231), and a null cursor contributes 0.
   * Concurrent first calls may each compute the hash, but they reach the same value.
   */
  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.nodes.hashCode();
      h *= 1000003;
      h ^= Boolean.valueOf(this.hasNextPage).hashCode();
      h *= 1000003;
      h ^= (this.startCursor == null) ? 0 : this.startCursor.hashCode();
      h *= 1000003;
      h ^= (this.endCursor == null) ? 0 : this.endCursor.hashCode();
      // The hash is stored before the flag is set. Because both fields are volatile, a thread that
      // reads $hashCodeMemoized as true also sees the finished hash. Swapping these two writes
      // could let such a thread return 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * The label printed is Connection, not the class name. The string embeds every node's own
   * toString, so a full page prints the whole tree. Example: a page of type T with no nodes,
   * hasNextPage false and no cursors prints Connection{__typename=T, nodes=[], hasNextPage=false,
   * startCursor=null, endCursor=null}.
   */
  @Override
  public String toString() {
    // There is no lock here. Concurrent first calls may each build the string, but they build
    // equal strings and whichever is written last is kept.
    if ($toString == null) {
      $toString = "Connection{"
        + "__typename=" + typename + ", "
        + "nodes=" + nodes + ", "
        + "hasNextPage=" + hasNextPage + ", "
        + "startCursor=" + startCursor + ", "
        + "endCursor=" + endCursor
        + "}";
    }
    return $toString;
  }

  private transient volatile String $toString;

  /**
   * A first-level comment: its typename, the first page of its replies, and the top-level Comment
   * fields carried as a fragment. Its toString label is Node.
   */
  public static class Comment {
    /**
     * FIELDS[1] requests replies with the argument map query = {limit: "3.0", excludeIgnored:
     * "true"}, with both values held as strings. CommentReply and Reply attach the same map to
     * their replies field. FIELDS[2] is a fragment entry with the type condition Comment, and it
     * is read through readConditional.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("replies", "replies", new UnmodifiableMapBuilder(1).put("query", new UnmodifiableMapBuilder(2).put("limit", "3.0").put("excludeIgnored", "true").build()).build(), false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Comment"))
    };

    final String typename;

    final CommentReplyConnection replies;

    private final CommentFragments fragments;

    /**
     * All three parts are required, so a comment missing its replies page or its fragment data
     * cannot be built.
     */
    public Comment(String typename, CommentReplyConnection replies, CommentFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.replies = Utils.checkNotNull(replies, "replies == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public CommentReplyConnection getReplies() {
      return this.replies;
    }

    public CommentFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes typename and the nested replies object, then runs the fragment's marshaller on this
     * same writer. The top-level Comment's fields therefore land next to typename and replies
     * rather than inside a child object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Comment.this.typename);
          writer.writeObject(FIELDS[1], Comment.this.replies.marshaller());
          Comment.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Equality covers typename, the whole replies subtree and the wrapped top-level Comment. Two
     * nodes with the same fragment data but different reply pages are therefore unequal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Comment) {
        Comment that = (Comment) o;
        return (this.typename.equals(that.typename))
         && (this.replies.equals(that.replies))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same multiply-and-XOR scheme over three fields. Written out, it is ((((1000003 ^
     * typenameHash) * 1000003) ^ repliesHash) * 1000003) ^ fragmentsHash.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.replies.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The label is Node. The replies and fragments strings nest every deeper level, so one comment
     * can print its whole reply tree.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node{"
          + "__typename=" + typename + ", "
          + "replies=" + replies + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    /**
     * Reads one first-level comment. It builds one replies mapper and one fragments mapper up
     * front and reuses them for every comment this instance reads.
     */
    public static final class CommentMapper implements ResponseFieldMapper<Comment> {
      final CommentReplyConnection.CommentReplyConnectionMapper commentReplyConnectionMapper = new CommentReplyConnection.CommentReplyConnectionMapper();

      final CommentFragments.CommentFragmentsMapper fragmentsMapper = new CommentFragments.CommentFragmentsMapper();

      /**
       * map exists to satisfy ResponseFieldMapper. Parent mappers call read directly, and both
       * methods give the same result.
       */
      @Override
      public Comment map(ResponseReader reader) {
        return read(reader);
      }

      /**
       * Reads typename first, then the replies object through CommentReplyConnectionMapper, then
       * the fragment. If any of these reads yields null, the constructor call at the end fails
       * with the matching message.
       */
      public Comment read(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final CommentReplyConnection replies = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<CommentReplyConnection>() {
          @Override
          public CommentReplyConnection read(ResponseReader reader) {
            return commentReplyConnectionMapper.read(reader);
          }
        });
        // The fragment is not a child object. It is read from the reader that readConditional
        // supplies, which is why the marshaller writes it flat beside the other fields.
        final CommentFragments fragments = reader.readConditional(FIELDS[2], new ResponseReader.ConditionalTypeReader<CommentFragments>() {
          @Override
          public CommentFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.readFragments(reader, conditionalType);
          }
        });
        return new Comment(typename, replies, fragments);
      }
    }

    /**
     * Wraps the top-level com.sylavel.api.content.comment.Comment. The fully qualified name is
     * required because the nested class Comment in this file shadows the same-package class of
     * that name.
     */
    public static class CommentFragments {
      /**
       * Required; the constructor below rejects null.
       */
      final com.sylavel.api.content.comment.Comment singleComment;

      public CommentFragments(com.sylavel.api.content.comment.Comment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      public com.sylavel.api.content.comment.Comment getSingleComment() {
        return this.singleComment;
      }

      /**
       * Writes no fields of its own. It runs the top-level Comment's marshaller on the caller's
       * writer, which adds that type's fields to the enclosing object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override public void marshal(ResponseWriter writer) {
            if (CommentFragments.this.singleComment != null) {
              CommentFragments.this.singleComment.marshaller().marshal(writer);
            }
          }
        };
      }

      /**
       * Two wrappers are equal exactly when their wrapped top-level Comments are equal, as that
       * class defines it.
       */
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof CommentFragments) {
          CommentFragments that = (CommentFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * With one field, the hash is 1000003 ^ singleComment.hashCode(). A wrapped hash of 0 gives
       * 1000003, and a wrapped hash of 1 gives 1000002.
       */
      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.singleComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * All four fragment wrappers in this file print the label Fragments, so the printed form
       * alone does not show which level it came from.
       */
      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "singleComment=" + singleComment
            + "}";
        }
        return $toString;
      }

      private transient volatile String $toString;

      /**
       * Builds the wrapper by running the top-level Comment's mapper, created once per instance,
       * over the reader it is given.
       */
      public static final class CommentFragmentsMapper {
        final com.sylavel.api.content.comment.Comment.CommentMapper singleCommentMapper = new com.sylavel.api.content.comment.Comment.CommentMapper();

        /**
         * Maps the top-level Comment from the current reader and wraps it. A null result stops at
         * checkNotNull with the message singleComment == null, before the constructor is reached.
         */
        public CommentFragments readFragments(ResponseReader reader,
            String conditionalType) {
          com.sylavel.api.content.comment.Comment singleComment = singleCommentMapper.map(reader);
          return new CommentFragments(Utils.checkNotNull(singleComment, "singleComment == null"));
        }
      }
    }
  }

  /**
   * The page of replies under a first-level Comment. It has the same five-field shape, null rules
   * and caching as CommentConnection, but holds CommentReply nodes and prints the label Replies.
   */
  public static class CommentReplyConnection {
    /**
     * Same layout as CommentConnection.FIELDS, with the same slot contract: marshal and
     * CommentReplyConnectionMapper.read index it by position and cast slots 3 and 4.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("nodes", "nodes", null, false, Collections.emptyList()),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.emptyList()),
      ResponseField.forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.emptyList()),
      ResponseField.forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.emptyList())
    };

    final String typename;

    final List<CommentReply> nodes;

    final boolean hasNextPage;

    final Object startCursor;

    final Object endCursor;

    public CommentReplyConnection(String typename, List<CommentReply> nodes, boolean hasNextPage,
        Object startCursor, Object endCursor) {
      // typename and nodes are required and the cursors are optional, as in the outer page.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.nodes = Utils.checkNotNull(nodes, "nodes == null");
      this.hasNextPage = hasNextPage;
      this.startCursor = startCursor;
      this.endCursor = endCursor;
    }

    /**
     * The stored list is returned without a copy, so the cached hashCode and toString assume it
     * stays unchanged.
     */
    public List<CommentReply> getNodes() {
      return this.nodes;
    }

    public boolean getHasNextPage() {
      return this.hasNextPage;
    }

    public Object getStartCursor() {
      return this.startCursor;
    }

    public Object getEndCursor() {
      return this.endCursor;
    }

    /**
     * Writes typename, then each CommentReply through its own marshaller, then hasNextPage boxed,
     * then both cursors through the CURSOR adapter.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], CommentReplyConnection.this.typename);
          writer.writeList(FIELDS[1], CommentReplyConnection.this.nodes, new ResponseWriter.ListWriter() {
            @Override public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (CommentReply $item : (List<CommentReply>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeBoolean(FIELDS[2], Boolean.valueOf(CommentReplyConnection.this.hasNextPage));
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], CommentReplyConnection.this.startCursor);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], CommentReplyConnection.this.endCursor);
        }
      };
    }

    /**
     * Compares all five fields; nodes is compared through CommentReply.equals, and the cursors
     * null-safely.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentReplyConnection) {
        CommentReplyConnection that = (CommentReplyConnection) o;
        return (this.typename.equals(that.typename))
         && (this.nodes.equals(that.nodes))
         && (this.hasNextPage == that.hasNextPage)
         && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
      }
      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same five-step hash as CommentConnection. Two pages that differ only in hasNextPage differ
     * at the third XOR: 1231 for true, 1237 for false.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.nodes.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.hasNextPage).hashCode();
        h *= 1000003;
        h ^= (this.startCursor == null) ? 0 : this.startCursor.hashCode();
        h *= 1000003;
        h ^= (this.endCursor == null) ? 0 : this.endCursor.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The label is Replies, not the class name. The string is built once and cached, like the
     * outer page's.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Replies{"
          + "__typename=" + typename + ", "
          + "nodes=" + nodes + ", "
          + "hasNextPage=" + hasNextPage + ", "
          + "startCursor=" + startCursor + ", "
          + "endCursor=" + endCursor
          + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    /**
     * Reads one replies page for a first-level comment and reuses a single CommentReplyMapper for
     * every item in it.
     */
    public static final class CommentReplyConnectionMapper implements ResponseFieldMapper<CommentReplyConnection> {
      final CommentReply.CommentReplyMapper commentReplyMapper = new CommentReply.CommentReplyMapper();

      @Override
      public CommentReplyConnection map(ResponseReader reader) {
        return read(reader);
      }

      /**
       * Reads the five fields in FIELDS order. Each list item is read as an object and passed to
       * CommentReplyMapper, so the list holds one CommentReply per item.
       */
      public CommentReplyConnection read(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final List<CommentReply> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<CommentReply>() {
          @Override
          public CommentReply read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<CommentReply>() {
              @Override
              public CommentReply read(ResponseReader reader) {
                return commentReplyMapper.read(reader);
              }
            });
          }
        });
        // Kept as a primitive, in line with FIELDS[2] being non-optional.
        final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
        // The CURSOR adapter returns plain Objects, and either cursor may be null.
        final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
        final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
        return new CommentReplyConnection(typename, nodes, hasNextPage, startCursor, endCursor);
      }
    }
  }

  /**
   * A second-level reply. It has the same shape as Comment, but its replies field is a
   * ReplyConnection one level deeper, and its toString label is Node1.
   */
  public static class CommentReply {
    /**
     * Same three entries as Comment.FIELDS, including the query argument map on replies and the
     * Comment fragment condition in slot 2.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("replies", "replies", new UnmodifiableMapBuilder(1).put("query", new UnmodifiableMapBuilder(2).put("limit", "3.0").put("excludeIgnored", "true").build()).build(), false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Comment"))
    };

    final String typename;

    final ReplyConnection replies;

    private final CommentReplyFragments fragments;

    /**
     * As in Comment, all three parts are required and null is rejected with the field's name in
     * the message.
     */
    public CommentReply(String typename, ReplyConnection replies,
        CommentReplyFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.replies = Utils.checkNotNull(replies, "replies == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public ReplyConnection getReplies() {
      return this.replies;
    }

    public CommentReplyFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes typename and the nested ReplyConnection, then the fragment's fields flat on the same
     * writer.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], CommentReply.this.typename);
          writer.writeObject(FIELDS[1], CommentReply.this.replies.marshaller());
          CommentReply.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Equal when typename, the ReplyConnection subtree and the fragment wrapper all match.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentReply) {
        CommentReply that = (CommentReply) o;
        return (this.typename.equals(that.typename))
         && (this.replies.equals(that.replies))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same three-field scheme as Comment.hashCode, computed once and cached.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.replies.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The label is Node1. The string nests the replies page and fragment strings beneath it.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node1{"
          + "__typename=" + typename + ", "
          + "replies=" + replies + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    /**
     * Reads one second-level reply, reusing one ReplyConnectionMapper and one fragments mapper for
     * every item.
     */
    public static final class CommentReplyMapper implements ResponseFieldMapper<CommentReply> {
      final ReplyConnection.ReplyConnectionMapper replyConnectionMapper = new ReplyConnection.ReplyConnectionMapper();

      final CommentReplyFragments.CommentReplyFragmentsMapper fragmentsMapper = new CommentReplyFragments.CommentReplyFragmentsMapper();

      @Override
      public CommentReply map(ResponseReader reader) {
        return read(reader);
      }

      /**
       * Reads in FIELDS order: typename, replies through ReplyConnectionMapper, then the fragment
       * from readConditional. A null result from any of them fails in the constructor.
       */
      public CommentReply read(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final ReplyConnection replies = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<ReplyConnection>() {
          @Override
          public ReplyConnection read(ResponseReader reader) {
            return replyConnectionMapper.read(reader);
          }
        });
        final CommentReplyFragments fragments = reader.readConditional(FIELDS[2], new ResponseReader.ConditionalTypeReader<CommentReplyFragments>() {
          @Override
          public CommentReplyFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.readFragments(reader, conditionalType);
          }
        });
        return new CommentReply(typename, replies, fragments);
      }
    }

    /**
     * Holds the top-level Comment fields of a CommentReply. It is written flat by the marshaller
     * below and compared through the wrapped Comment.
     */
    public static class CommentReplyFragments {
      final com.sylavel.api.content.comment.Comment singleComment;

      public CommentReplyFragments(com.sylavel.api.content.comment.Comment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      public com.sylavel.api.content.comment.Comment getSingleComment() {
        return this.singleComment;
      }

      /**
       * Delegates to the top-level Comment's marshaller on the caller's writer, so the fields join
       * the CommentReply object instead of a child.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override public void marshal(ResponseWriter writer) {
            if (CommentReplyFragments.this.singleComment != null) {
              CommentReplyFragments.this.singleComment.marshaller().marshal(writer);
            }
          }
        };
      }

      /**
       * Equality and the hash both depend only on the wrapped top-level Comment.
       */
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof CommentReplyFragments) {
          CommentReplyFragments that = (CommentReplyFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * Computed as 1000003 ^ singleComment.hashCode() and cached after the first call.
       */
      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.singleComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "singleComment=" + singleComment
            + "}";
        }
        return $toString;
      }

      private transient volatile String $toString;

      /**
       * Uses the top-level Comment's mapper to read the fragment fields from the reader it is
       * given.
       */
      public static final class CommentReplyFragmentsMapper {
        final com.sylavel.api.content.comment.Comment.CommentMapper singleCommentMapper = new com.sylavel.api.content.comment.Comment.CommentMapper();

        /**
         * A null mapped Comment fails at checkNotNull before the wrapper is constructed.
         */
        public CommentReplyFragments readFragments(ResponseReader reader,
            String conditionalType) {
          com.sylavel.api.content.comment.Comment singleComment = singleCommentMapper.map(reader);
          return new CommentReplyFragments(Utils.checkNotNull(singleComment, "singleComment == null"));
        }
      }
    }
  }

  /**
   * The page of replies under a CommentReply, one level down. It has the same five-field shape and
   * rules as CommentConnection, holds Reply nodes and prints the label Replies1.
   */
  public static class ReplyConnection {
    /**
     * Same slot contract as the other pages: slots 3 and 4 must stay custom-type entries because
     * marshal and read cast them.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("nodes", "nodes", null, false, Collections.emptyList()),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.emptyList()),
      ResponseField.forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.emptyList()),
      ResponseField.forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.emptyList())
    };

    final String typename;

    final List<Reply> nodes;

    final boolean hasNextPage;

    final Object startCursor;

    final Object endCursor;

    public ReplyConnection(String typename, List<Reply> nodes, boolean hasNextPage,
        Object startCursor, Object endCursor) {
      // typename and nodes are required; the cursors may be null.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.nodes = Utils.checkNotNull(nodes, "nodes == null");
      this.hasNextPage = hasNextPage;
      this.startCursor = startCursor;
      this.endCursor = endCursor;
    }

    /**
     * Returned without a copy. The cached hashCode and toString rely on the list staying
     * unchanged.
     */
    public List<Reply> getNodes() {
      return this.nodes;
    }

    public boolean getHasNextPage() {
      return this.hasNextPage;
    }

    public Object getStartCursor() {
      return this.startCursor;
    }

    public Object getEndCursor() {
      return this.endCursor;
    }

    /**
     * Writes the fields in FIELDS order; each Reply in nodes writes itself through its own
     * marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], ReplyConnection.this.typename);
          writer.writeList(FIELDS[1], ReplyConnection.this.nodes, new ResponseWriter.ListWriter() {
            @Override public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Reply $item : (List<Reply>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeBoolean(FIELDS[2], Boolean.valueOf(ReplyConnection.this.hasNextPage));
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], ReplyConnection.this.startCursor);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], ReplyConnection.this.endCursor);
        }
      };
    }

    /**
     * All five fields must match, and the cursors are compared null-safely because only they may
     * be null.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReplyConnection) {
        ReplyConnection that = (ReplyConnection) o;
        return (this.typename.equals(that.typename))
         && (this.nodes.equals(that.nodes))
         && (this.hasNextPage == that.hasNextPage)
         && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
      }
      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same five-step multiply-and-XOR as the other pages, stored under the volatile flag so other
     * threads see a finished value.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.nodes.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.hasNextPage).hashCode();
        h *= 1000003;
        h ^= (this.startCursor == null) ? 0 : this.startCursor.hashCode();
        h *= 1000003;
        h ^= (this.endCursor == null) ? 0 : this.endCursor.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The label is Replies1. The string includes each Reply's toString and, through it, the
     * innermost pages.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Replies1{"
          + "__typename=" + typename + ", "
          + "nodes=" + nodes + ", "
          + "hasNextPage=" + hasNextPage + ", "
          + "startCursor=" + startCursor + ", "
          + "endCursor=" + endCursor
          + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    /**
     * Reads one third-level page and reuses a single ReplyMapper for all of its items.
     */
    public static final class ReplyConnectionMapper implements ResponseFieldMapper<ReplyConnection> {
      final Reply.ReplyMapper replyMapper = new Reply.ReplyMapper();

      @Override
      public ReplyConnection map(ResponseReader reader) {
        return read(reader);
      }

      /**
       * Each list item is read as an object by ReplyMapper. After the list come hasNextPage and
       * the two cursors, in FIELDS order.
       */
      public ReplyConnection read(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final List<Reply> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<Reply>() {
          @Override
          public Reply read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Reply>() {
              @Override
              public Reply read(ResponseReader reader) {
                return replyMapper.read(reader);
              }
            });
          }
        });
        // A primitive, in line with FIELDS[2] being non-optional.
        final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
        final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
        final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
        return new ReplyConnection(typename, nodes, hasNextPage, startCursor, endCursor);
      }
    }
  }

  /**
   * The innermost page, under a Reply. It has the same five-field shape as the other pages, holds
   * NestedReply nodes and prints the label Replies2.
   */
  public static class NestedReplyConnection {
    /**
     * Same layout and slot contract as the other page classes.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("nodes", "nodes", null, false, Collections.emptyList()),
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections.emptyList()),
      ResponseField.forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.emptyList()),
      ResponseField.forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.emptyList())
    };

    final String typename;

    final List<NestedReply> nodes;

    final boolean hasNextPage;

    final Object startCursor;

    final Object endCursor;

    public NestedReplyConnection(String typename, List<NestedReply> nodes,
        boolean hasNextPage, Object startCursor, Object endCursor) {
      // typename and nodes are required; the cursors are optional.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.nodes = Utils.checkNotNull(nodes, "nodes == null");
      this.hasNextPage = hasNextPage;
      this.startCursor = startCursor;
      this.endCursor = endCursor;
    }

    public List<NestedReply> getNodes() {
      return this.nodes;
    }

    public boolean getHasNextPage() {
      return this.hasNextPage;
    }

    public Object getStartCursor() {
      return this.startCursor;
    }

    public Object getEndCursor() {
      return this.endCursor;
    }

    /**
     * Writes typename, each NestedReply through its marshaller, then hasNextPage and the two
     * cursors.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], NestedReplyConnection.this.typename);
          writer.writeList(FIELDS[1], NestedReplyConnection.this.nodes, new ResponseWriter.ListWriter() {
            @Override public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (NestedReply $item : (List<NestedReply>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeBoolean(FIELDS[2], Boolean.valueOf(NestedReplyConnection.this.hasNextPage));
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], NestedReplyConnection.this.startCursor);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], NestedReplyConnection.this.endCursor);
        }
      };
    }

    /**
     * Equal when all five fields match; nodes is compared through NestedReply.equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof NestedReplyConnection) {
        NestedReplyConnection that = (NestedReplyConnection) o;
        return (this.typename.equals(that.typename))
         && (this.nodes.equals(that.nodes))
         && (this.hasNextPage == that.hasNextPage)
         && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
      }
      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same five-field hash scheme as CommentConnection.hashCode, cached on first call.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.nodes.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.hasNextPage).hashCode();
        h *= 1000003;
        h ^= (this.startCursor == null) ? 0 : this.startCursor.hashCode();
        h *= 1000003;
        h ^= (this.endCursor == null) ? 0 : this.endCursor.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The label is Replies2; each item prints as Node3.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Replies2{"
          + "__typename=" + typename + ", "
          + "nodes=" + nodes + ", "
          + "hasNextPage=" + hasNextPage + ", "
          + "startCursor=" + startCursor + ", "
          + "endCursor=" + endCursor
          + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    /**
     * Reads one innermost page and reuses a single NestedReplyMapper for its items.
     */
    public static final class NestedReplyConnectionMapper implements ResponseFieldMapper<NestedReplyConnection> {
      final NestedReply.NestedReplyMapper nestedReplyMapper = new NestedReply.NestedReplyMapper();

      @Override
      public NestedReplyConnection map(ResponseReader reader) {
        return read(reader);
      }

      /**
       * Reads the fields in FIELDS order. Each list item is mapped by NestedReplyMapper, which
       * reads no replies of its own, so the recursion ends at this page.
       */
      public NestedReplyConnection read(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final List<NestedReply> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<NestedReply>() {
          @Override
          public NestedReply read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<NestedReply>() {
              @Override
              public NestedReply read(ResponseReader reader) {
                return nestedReplyMapper.read(reader);
              }
            });
          }
        });
        final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
        final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
        final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
        return new NestedReplyConnection(typename, nodes, hasNextPage, startCursor, endCursor);
      }
    }
  }

  /**
   * A third-level reply. Its replies field is a NestedReplyConnection, the last page level, and
   * its toString label is Node2.
   */
  public static class Reply {
    /**
     * Same three entries as Comment.FIELDS, so this level requests its replies with the same query
     * argument map.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("replies", "replies", new UnmodifiableMapBuilder(1).put("query", new UnmodifiableMapBuilder(2).put("limit", "3.0").put("excludeIgnored", "true").build()).build(), false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Comment"))
    };

    final String typename;

    final NestedReplyConnection replies;

    private final ReplyFragments fragments;

    /**
     * All three parts are required; null fails with the matching field name.
     */
    public Reply(String typename, NestedReplyConnection replies, ReplyFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.replies = Utils.checkNotNull(replies, "replies == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public NestedReplyConnection getReplies() {
      return this.replies;
    }

    public ReplyFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes typename and the NestedReplyConnection, then the fragment's top-level Comment fields
     * flat on the same writer.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Reply.this.typename);
          writer.writeObject(FIELDS[1], Reply.this.replies.marshaller());
          Reply.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Compares typename, the innermost replies subtree and the fragment wrapper.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Reply) {
        Reply that = (Reply) o;
        return (this.typename.equals(that.typename))
         && (this.replies.equals(that.replies))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same three-field scheme as Comment.hashCode, computed once and cached.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.replies.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The label is Node2. The string nests the Replies2 page and the fragment.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node2{"
          + "__typename=" + typename + ", "
          + "replies=" + replies + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    /**
     * Reads one third-level reply, reusing one NestedReplyConnectionMapper and one fragments
     * mapper.
     */
    public static final class ReplyMapper implements ResponseFieldMapper<Reply> {
      final NestedReplyConnection.NestedReplyConnectionMapper nestedReplyConnectionMapper = new NestedReplyConnection.NestedReplyConnectionMapper();

      final ReplyFragments.ReplyFragmentsMapper fragmentsMapper = new ReplyFragments.ReplyFragmentsMapper();

      @Override
      public Reply map(ResponseReader reader) {
        return read(reader);
      }

      /**
       * Reads typename, then replies through NestedReplyConnectionMapper, then the fragment. A
       * null from any of them fails in the constructor.
       */
      public Reply read(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final NestedReplyConnection replies = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<NestedReplyConnection>() {
          @Override
          public NestedReplyConnection read(ResponseReader reader) {
            return nestedReplyConnectionMapper.read(reader);
          }
        });
        final ReplyFragments fragments = reader.readConditional(FIELDS[2], new ResponseReader.ConditionalTypeReader<ReplyFragments>() {
          @Override
          public ReplyFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.readFragments(reader, conditionalType);
          }
        });
        return new Reply(typename, replies, fragments);
      }
    }

    /**
     * Holds the top-level Comment fields of a Reply, and is written and compared in the same way
     * as the other fragment wrappers.
     */
    public static class ReplyFragments {
      final com.sylavel.api.content.comment.Comment singleComment;

      public ReplyFragments(com.sylavel.api.content.comment.Comment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      public com.sylavel.api.content.comment.Comment getSingleComment() {
        return this.singleComment;
      }

      /**
       * Delegates to the top-level Comment's marshaller on the caller's writer, flattening its
       * fields into the Reply object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override public void marshal(ResponseWriter writer) {
            if (ReplyFragments.this.singleComment != null) {
              ReplyFragments.this.singleComment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ReplyFragments) {
          ReplyFragments that = (ReplyFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * The hash is 1000003 ^ singleComment.hashCode(), cached after the first call.
       */
      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.singleComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "singleComment=" + singleComment
            + "}";
        }
        return $toString;
      }

      private transient volatile String $toString;

      /**
       * Reads the fragment with the top-level Comment's mapper, created once per instance.
       */
      public static final class ReplyFragmentsMapper {
        final com.sylavel.api.content.comment.Comment.CommentMapper singleCommentMapper = new com.sylavel.api.content.comment.Comment.CommentMapper();

        /**
         * A null mapped Comment fails at checkNotNull before the wrapper is constructed.
         */
        public ReplyFragments readFragments(ResponseReader reader,
            String conditionalType) {
          com.sylavel.api.content.comment.Comment singleComment = singleCommentMapper.map(reader);
          return new ReplyFragments(Utils.checkNotNull(singleComment, "singleComment == null"));
        }
      }
    }
  }

  /**
   * The deepest node. It has typename and fragment data but no replies field, so the tree stops
   * here. Its toString label is Node3.
   */
  public static class NestedReply {
    /**
     * Only two entries: the fragment sits in slot 1, and read uses FIELDS[1]. Copying index 2 from
     * the other node classes would run past the end of this array.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Comment"))
    };

    final String typename;

    private final NestedReplyFragments fragments;

    /**
     * Both parts are required; null fails with the field's name.
     */
    public NestedReply(String typename, NestedReplyFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public NestedReplyFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes typename and then the fragment's fields flat. There is no replies object to write at
     * this level.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], NestedReply.this.typename);
          NestedReply.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Equal when typename and the fragment wrapper both match.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof NestedReply) {
        NestedReply that = (NestedReply) o;
        return (this.typename.equals(that.typename))
         && (this.fragments.equals(that.fragments));
      }
      return false;
    }

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Two-step version of the same scheme: ((1000003 ^ typenameHash) * 1000003) ^ fragmentsHash.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The label is Node3; only typename and the fragment are printed.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Node3{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    private transient volatile String $toString;

    /**
     * Reads one deepest node. It needs only a fragments mapper, reused across items.
     */
    public static final class NestedReplyMapper implements ResponseFieldMapper<NestedReply> {
      final NestedReplyFragments.NestedReplyFragmentsMapper fragmentsMapper = new NestedReplyFragments.NestedReplyFragmentsMapper();

      @Override
      public NestedReply map(ResponseReader reader) {
        return read(reader);
      }

      /**
       * Reads typename, then the fragment from slot 1. Either one being null makes the constructor
       * fail.
       */
      public NestedReply read(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final NestedReplyFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<NestedReplyFragments>() {
          @Override
          public NestedReplyFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.readFragments(reader, conditionalType);
          }
        });
        return new NestedReply(typename, fragments);
      }
    }

    /**
     * Holds the top-level Comment fields of a NestedReply, handled like the other fragment
     * wrappers.
     */
    public static class NestedReplyFragments {
      final com.sylavel.api.content.comment.Comment singleComment;

      public NestedReplyFragments(com.sylavel.api.content.comment.Comment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      public com.sylavel.api.content.comment.Comment getSingleComment() {
        return this.singleComment;
      }

      /**
       * Writes the top-level Comment's fields onto the caller's writer, inside the NestedReply
       * object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override public void marshal(ResponseWriter writer) {
            if (NestedReplyFragments.this.singleComment != null) {
              NestedReplyFragments.this.singleComment.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof NestedReplyFragments) {
          NestedReplyFragments that = (NestedReplyFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      /**
       * The hash is 1000003 ^ singleComment.hashCode(), computed once.
       */
      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.singleComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "singleComment=" + singleComment
            + "}";
        }
        return $toString;
      }

      private transient volatile String $toString;

      /**
       * Maps the fragment with the top-level Comment's mapper, created once per instance.
       */
      public static final class NestedReplyFragmentsMapper {
        final com.sylavel.api.content.comment.Comment.CommentMapper singleCommentMapper = new com.sylavel.api.content.comment.Comment.CommentMapper();

        /**
         * A null mapped Comment fails at checkNotNull before the wrapper is constructed.
         */
        public NestedReplyFragments readFragments(ResponseReader reader,
            String conditionalType) {
          com.sylavel.api.content.comment.Comment singleComment = singleCommentMapper.map(reader);
          return new NestedReplyFragments(Utils.checkNotNull(singleComment, "singleComment == null"));
        }
      }
    }
  }

  /**
   * Entry point for reading a whole page. Its one Comment.CommentMapper owns the mappers for every
   * level below, so a single instance builds the complete tree.
   */
  public static final class CommentConnectionMapper implements ResponseFieldMapper<CommentConnection> {
    final Comment.CommentMapper commentMapper = new Comment.CommentMapper();

    /**
     * map satisfies ResponseFieldMapper and simply delegates to read.
     */
    @Override
    public CommentConnection map(ResponseReader reader) {
      return read(reader);
    }

    /**
     * Reads typename first, then the list of comments, then hasNextPage and both cursors, matching
     * FIELDS slot by slot.
     */
    public CommentConnection read(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      // Each list item is read as an object and passed to the shared CommentMapper, which recurses
      // through the reply levels.
      final List<Comment> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<Comment>() {
        @Override
        public Comment read(ResponseReader.ListItemReader reader) {
          return reader.readObject(new ResponseReader.ObjectReader<Comment>() {
            @Override
            public Comment read(ResponseReader reader) {
              return commentMapper.read(reader);
            }
          });
        }
      });
      // A primitive, in line with FIELDS[2] being non-optional.
      final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
      // Slots 3 and 4 are cast to CustomTypeField so that the CURSOR adapter converts the values.
      // Either cursor may come back null.
      final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
      final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
      // The constructor checks typename and nodes. If either read yielded null, this call fails
      // with __typename == null or nodes == null.
      return new CommentConnection(typename, nodes, hasNextPage, startCursor, endCursor);
    }
  }
}
