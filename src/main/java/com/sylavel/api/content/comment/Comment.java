/*
 * Models one comment from a GraphQL response and converts it both ways with the Apollo client
 * library's reader and writer types. CommentMapper reads the response field by field in FIELDS
 * order and hands nested objects to the nested mappers: Parent, Editing, CommentUser, and
 * ActionSummary, which in turn uses CurrentUser and the nested UserInfo. The constructors reject
 * missing required fields. Each value object's marshaller walks the same FIELDS array to write
 * itself back through a ResponseWriter. Each value class builds its toString and hashCode lazily
 * and caches them in volatile fields, which works because every data field is final.
 */
package com.sylavel.api.content.comment;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.sylavel.api.content.input.CustomType;
import com.sylavel.api.content.input.ModerationStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds one comment's data in final fields plus lazily filled caches. Instances come from
 * CommentMapper or from direct construction, and marshaller() writes them back out.
 */
public class Comment {
  /**
   * Lists each response field in the order the mapper reads and the marshaller writes them, and
   * both refer to entries by index. Inserting or reordering an entry shifts every later index, and
   * the casts to CustomTypeField at indices 1 and 4 depend on those slots staying custom types.
   * The fourth argument marks whether the field may be null.
   */
  static final ResponseField[] FIELDS = new ResponseField[] {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
    ResponseField.forString("body", "body", null, true, Collections.emptyList()),
    ResponseField.forString("richTextBody", "richTextBody", null, true, Collections.emptyList()),
    ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.DATE, Collections.emptyList()),
    ResponseField.forString("status", "status", null, false, Collections.emptyList()),
    ResponseField.forBoolean("hasParent", "hasParent", null, true, Collections.emptyList()),
    ResponseField.forObject("parent", "parent", null, true, Collections.emptyList()),
    ResponseField.forObject("editing", "editing", null, true, Collections.emptyList()),
    ResponseField.forList("action_summaries", "action_summaries", null, false, Collections.emptyList()),
    ResponseField.forObject("user", "user", null, true, Collections.emptyList()),
    ResponseField.forInt("replyCount", "replyCount", null, true, Collections.emptyList())
  };

  /**
   * Names the GraphQL types this model can represent. The list is wrapped unmodifiable so callers
   * cannot change the shared static list.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
    "Comment"
  ));

  /**
   * Holds the GraphQL __typename. The constructor requires it, and it comes first in equals and
   * hashCode.
   */
  final String typename;

  final String id;

  final String body;

  final String richTextBody;

  /**
   * Typed as Object because the DATE custom type's value is whatever the registered custom type
   * adapter produces. The field is required.
   */
  final Object createdAt;

  /**
   * Parsed from the raw response string. The marshaller writes it back with rawValue().
   */
  final ModerationStatus status;

  final Boolean hasParent;

  final Parent parent;

  final Editing editing;

  /**
   * Required. The list may be empty but not null, and it is stored by reference, not copied.
   */
  final List<ActionSummary> actionSummaries;

  final CommentUser user;

  final Integer replyCount;

  /**
   * Filled on the first toString call. Because it is volatile, a built string is visible to other
   * threads, and a race only builds the same text twice since every field it reads is final.
   */
  private transient volatile String toStringCache;

  /**
   * Holds the computed hash. It is meaningful only once hashCodeCalculated is true.
   */
  private transient volatile int hashCodeCache;

  /**
   * Written after hashCodeCache. Under volatile ordering, a thread that sees this flag as true
   * also sees the stored hash.
   */
  private transient volatile boolean hashCodeCalculated;

  /**
   * Passes the required fields (typename, id, createdAt, status, actionSummaries) through
   * Utils.checkNotNull, which throws with the given message, so a response missing one fails at
   * construction. All other arguments may be null.
   */
  public Comment(String typename, String id, String body, String richTextBody, Object createdAt,
      ModerationStatus status, Boolean hasParent, Parent parent, Editing editing,
      List<ActionSummary> actionSummaries, CommentUser user, Integer replyCount) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.body = body;
    this.richTextBody = richTextBody;
    this.createdAt = Utils.checkNotNull(createdAt, "created_at == null");
    this.status = Utils.checkNotNull(status, "status == null");
    this.hasParent = hasParent;
    this.parent = parent;
    this.editing = editing;
    this.actionSummaries = Utils.checkNotNull(actionSummaries, "action_summaries == null");
    this.user = user;
    this.replyCount = replyCount;
  }

  public String id() {
    return this.id;
  }

  public String body() {
    return this.body;
  }

  public Object createdAt() {
    return this.createdAt;
  }

  public ModerationStatus status() {
    return this.status;
  }

  public Parent parent() {
    return this.parent;
  }

  public Editing editing() {
    return this.editing;
  }

  public List<ActionSummary> actionSummaries() {
    return this.actionSummaries;
  }

  public CommentUser user() {
    return this.user;
  }

  /**
   * Returns a marshaller bound to this instance that writes every field in FIELDS order. A null
   * nested object is written as null; otherwise its own marshaller writes it, so one call emits
   * the whole tree.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(FIELDS[0], Comment.this.typename);
        // Casts the id to Object so the custom-type write is used and the ID adapter encodes the
        // value.
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], (Object) Comment.this.id);
        writer.writeString(FIELDS[2], Comment.this.body);
        writer.writeString(FIELDS[3], Comment.this.richTextBody);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], Comment.this.createdAt);
        // status cannot be null after construction, so rawValue() always has a receiver. The enum
        // goes out as its raw string, the same form the mapper parses.
        writer.writeString(FIELDS[5], Comment.this.status.rawValue());
        writer.writeBoolean(FIELDS[6], Comment.this.hasParent);
        writer.writeObject(FIELDS[7], Comment.this.parent != null ? Comment.this.parent.marshaller() : null);
        writer.writeObject(FIELDS[8], Comment.this.editing != null ? Comment.this.editing.marshaller() : null);
        // Writes each ActionSummary as a nested object through its own marshaller. The unchecked
        // cast holds because the list passed in is actionSummaries.
        writer.writeList(FIELDS[9], Comment.this.actionSummaries, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (ActionSummary $item : (List<ActionSummary>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        writer.writeObject(FIELDS[10], Comment.this.user != null ? Comment.this.user.marshaller() : null);
        writer.writeInt(FIELDS[11], Comment.this.replyCount);
      }
    };
  }

  /**
   * Built once and then reused. Nested objects contribute their own toString output, and null
   * fields print as "null".
   */
  @Override
  public String toString() {
    if (this.toStringCache == null) {
      this.toStringCache = "SingleComment{"
        + "__typename=" + this.typename + ", "
        + "id=" + this.id + ", "
        + "body=" + this.body + ", "
        + "richTextBody=" + this.richTextBody + ", "
        + "created_at=" + this.createdAt + ", "
        + "status=" + this.status + ", "
        + "hasParent=" + this.hasParent + ", "
        + "parent=" + this.parent + ", "
        + "editing=" + this.editing + ", "
        + "action_summaries=" + this.actionSummaries + ", "
        + "user=" + this.user + ", "
        + "replyCount=" + this.replyCount
        + "}";
    }
    return this.toStringCache;
  }

  /**
   * Compares required fields directly because the constructor guarantees they are non-null;
   * optional fields use a null-aware test, so two nulls match. actionSummaries is compared element
   * by element in order, so the same summaries in a different order are unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Comment) {
      Comment that = (Comment) o;
      return this.typename.equals(that.typename)
       && this.id.equals(that.id)
       && (this.body == null ? that.body == null : this.body.equals(that.body))
       && (this.richTextBody == null ? that.richTextBody == null : this.richTextBody.equals(that.richTextBody))
       && this.createdAt.equals(that.createdAt)
       && this.status.equals(that.status)
       && (this.hasParent == null ? that.hasParent == null : this.hasParent.equals(that.hasParent))
       && (this.parent == null ? that.parent == null : this.parent.equals(that.parent))
       && (this.editing == null ? that.editing == null : this.editing.equals(that.editing))
       && this.actionSummaries.equals(that.actionSummaries)
       && (this.user == null ? that.user == null : this.user.equals(that.user))
       && (this.replyCount == null ? that.replyCount == null : this.replyCount.equals(that.replyCount));
    }
    return false;
  }

  /**
   * Folds the fields in the same order as equals: multiply by 1000003, then XOR in the field's
   * hash, with null contributing 0 and int overflow wrapping. Starting from h = 1, the first step
   * gives 1000003 before typename's hash is XORed in. Equal objects get equal hashes, and the
   * result is computed only on the first call.
   */
  @Override
  public int hashCode() {
    if (!this.hashCodeCalculated) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= this.id.hashCode();
      h *= 1000003;
      h ^= (this.body == null) ? 0 : this.body.hashCode();
      h *= 1000003;
      h ^= (this.richTextBody == null) ? 0 : this.richTextBody.hashCode();
      h *= 1000003;
      h ^= this.createdAt.hashCode();
      h *= 1000003;
      h ^= this.status.hashCode();
      h *= 1000003;
      h ^= (this.hasParent == null) ? 0 : this.hasParent.hashCode();
      h *= 1000003;
      h ^= (this.parent == null) ? 0 : this.parent.hashCode();
      h *= 1000003;
      h ^= (this.editing == null) ? 0 : this.editing.hashCode();
      h *= 1000003;
      h ^= this.actionSummaries.hashCode();
      h *= 1000003;
      h ^= (this.user == null) ? 0 : this.user.hashCode();
      h *= 1000003;
      h ^= (this.replyCount == null) ? 0 : this.replyCount.hashCode();
      this.hashCodeCache = h;
      this.hashCodeCalculated = true;
    }
    return this.hashCodeCache;
  }

  /**
   * Points to the comment this one replies to, carrying only its type name and id. The constructor
   * requires both.
   */
  public static class Parent {
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList())
    };

    final String typename;

    final String id;

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeCalculated;

    public Parent(String typename, String id) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
    }

    public String id() {
      return this.id;
    }

    /**
     * Writes the two fields in FIELDS order, with the id going through the custom-type write like
     * Comment's id.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Parent.this.typename);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], (Object) Parent.this.id);
        }
      };
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "Parent{"
          + "__typename=" + this.typename + ", "
          + "id=" + this.id
          + "}";
      }
      return this.toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Parent) {
        Parent that = (Parent) o;
        return this.typename.equals(that.typename)
         && this.id.equals(that.id);
      }
      return false;
    }

    /**
     * With typename hash T and id hash I, the result is ((1000003 ^ T) * 1000003) ^ I, computed in
     * wrapping int arithmetic.
     */
    @Override
    public int hashCode() {
      if (!this.hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        this.hashCodeCache = h;
        this.hashCodeCalculated = true;
      }
      return this.hashCodeCache;
    }

    /**
     * Reads the two fields in FIELDS order. The id is cast to String, so an ID adapter returning
     * another type would throw ClassCastException here, and a null typename or id fails in the
     * constructor.
     */
    public static final class ParentMapper implements ResponseFieldMapper<Parent> {

      public Parent map(ResponseReader reader) {
        String typename = reader.readString(FIELDS[0]);
        String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        return new Parent(typename, id);
      }
    }
  }

  /**
   * Represents the comment's author. Apart from its type name, it has only fragment fields, which
   * the fragment entry in FIELDS reads from this same response object rather than from a nested
   * key; that entry shares the __typename name and applies to the User type.
   */
  public static class CommentUser {
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final String typename;

    private final CommentUserFragments fragments;

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeCalculated;

    public CommentUser(String typename, CommentUserFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public CommentUserFragments fragments() {
      return this.fragments;
    }

    /**
     * Writes the type name, then lets the fragments write into the same writer. The fragment
     * fields therefore land at this object's level instead of under a separate key.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], CommentUser.this.typename);
          CommentUser.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "User1{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
          + "}";
      }
      return this.toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentUser) {
        CommentUser that = (CommentUser) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.hashCodeCache = h;
        this.hashCodeCalculated = true;
      }
      return this.hashCodeCache;
    }

    /**
     * Wraps the package-level UserInfo type that holds the User fragment's fields. The full name
     * is needed because, inside Comment, the short name UserInfo means the nested class below. The
     * user is required.
     */
    public static class CommentUserFragments {
      final com.sylavel.api.content.comment.UserInfo user;

      private transient volatile String toStringCache;

      private transient volatile int hashCodeCache;

      private transient volatile boolean hashCodeCalculated;

      public CommentUserFragments(com.sylavel.api.content.comment.UserInfo user) {
        this.user = Utils.checkNotNull(user, "user == null");
      }

      public com.sylavel.api.content.comment.UserInfo user() {
        return this.user;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (CommentUserFragments.this.user != null) {
              CommentUserFragments.this.user.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.toStringCache == null) {
          this.toStringCache = "Fragments{"
            + "user=" + this.user
            + "}";
        }
        return this.toStringCache;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof CommentUserFragments) {
          CommentUserFragments that = (CommentUserFragments) o;
          return this.user.equals(that.user);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeCalculated) {
          int h = 1;
          h *= 1000003;
          h ^= this.user.hashCode();
          this.hashCodeCache = h;
          this.hashCodeCalculated = true;
        }
        return this.hashCodeCache;
      }

      /**
       * Hands the reader received from the conditional read to the package-level
       * UserInfo.UserMapper.readUser. A null result is rejected with the same message the
       * constructor uses.
       */
      public static final class CommentUserFragmentsMapper {
        final com.sylavel.api.content.comment.UserInfo.UserMapper userMapper = new com.sylavel.api.content.comment.UserInfo.UserMapper();

        public CommentUserFragments read(ResponseReader reader, String conditionalType) {
          com.sylavel.api.content.comment.UserInfo user = userMapper.readUser(reader);
          return new CommentUserFragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }

    /**
     * Reads __typename first, then the fragment entry. readConditional passes a type name and a
     * reader to the callback, which builds the fragments. If readConditional yields null, the
     * CommentUser constructor throws.
     */
    public static final class CommentUserMapper implements ResponseFieldMapper<CommentUser> {
      final CommentUserFragments.CommentUserFragmentsMapper fragmentsMapper = new CommentUserFragments.CommentUserFragmentsMapper();

      public CommentUser map(ResponseReader reader) {
        String typename = reader.readString(FIELDS[0]);
        CommentUserFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<CommentUserFragments>() {
           @Override
           public CommentUserFragments read(String conditionalType, ResponseReader reader) {
             return fragmentsMapper.read(reader, conditionalType);
           }
        });
        return new CommentUser(typename, fragments);
      }
    }
  }

  /**
   * Has the same shape as CommentUser: a type name plus User fragment fields kept in
   * UserInfoFragments. CurrentUser uses it for its optional user.
   */
  public static class UserInfo {
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("User"))
    };

    final String typename;

    private final UserInfoFragments fragments;

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeCalculated;

    public UserInfo(String typename, UserInfoFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    /**
     * Writes the type name, then writes the fragment fields into the same writer, as CommentUser
     * does.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], UserInfo.this.typename);
          UserInfo.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "User{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
          + "}";
      }
      return this.toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserInfo) {
        UserInfo that = (UserInfo) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.hashCodeCache = h;
        this.hashCodeCalculated = true;
      }
      return this.hashCodeCache;
    }

    /**
     * Works like CommentUserFragments: it holds the package-level UserInfo read by that type's
     * UserMapper, and that value is required.
     */
    public static class UserInfoFragments {
      final com.sylavel.api.content.comment.UserInfo user;

      private transient volatile String toStringCache;

      private transient volatile int hashCodeCache;

      private transient volatile boolean hashCodeCalculated;

      public UserInfoFragments(com.sylavel.api.content.comment.UserInfo user) {
        this.user = Utils.checkNotNull(user, "user == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (UserInfoFragments.this.user != null) {
              UserInfoFragments.this.user.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.toStringCache == null) {
          this.toStringCache = "Fragments{"
            + "user=" + this.user
            + "}";
        }
        return this.toStringCache;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof UserInfoFragments) {
          UserInfoFragments that = (UserInfoFragments) o;
          return this.user.equals(that.user);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeCalculated) {
          int h = 1;
          h *= 1000003;
          h ^= this.user.hashCode();
          this.hashCodeCache = h;
          this.hashCodeCalculated = true;
        }
        return this.hashCodeCache;
      }

      public static final class UserInfoFragmentsMapper {
        final com.sylavel.api.content.comment.UserInfo.UserMapper userMapper = new com.sylavel.api.content.comment.UserInfo.UserMapper();

        public UserInfoFragments read(ResponseReader reader, String conditionalType) {
          com.sylavel.api.content.comment.UserInfo user = userMapper.readUser(reader);
          return new UserInfoFragments(Utils.checkNotNull(user, "user == null"));
        }
      }
    }

    /**
     * Mirrors CommentUserMapper. CurrentUserMapper uses it to read the object under
     * current_user.user.
     */
    public static final class UserInfoMapper implements ResponseFieldMapper<UserInfo> {
      final UserInfoFragments.UserInfoFragmentsMapper fragmentsMapper = new UserInfoFragments.UserInfoFragmentsMapper();

      public UserInfo map(ResponseReader reader) {
        String typename = reader.readString(FIELDS[0]);
        UserInfoFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<UserInfoFragments>() {
           @Override
           public UserInfoFragments read(String conditionalType, ResponseReader reader) {
             return fragmentsMapper.read(reader, conditionalType);
           }
        });
        return new UserInfo(typename, fragments);
      }
    }
  }

  /**
   * Represents one entry of a comment's action_summaries list: a required type name, a count that
   * may be null and an optional current_user object.
   */
  public static class ActionSummary {
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("count", "count", null, true, Collections.emptyList()),
      ResponseField.forObject("current_user", "current_user", null, true, Collections.emptyList())
    };

    final String typename;

    final Integer count;

    final CurrentUser currentUser;

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeCalculated;

    public ActionSummary(String typename, Integer count, CurrentUser currentUser) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.count = count;
      this.currentUser = currentUser;
    }

    public String typename() {
      return this.typename;
    }

    public Integer count() {
      return this.count;
    }

    public CurrentUser currentUser() {
      return this.currentUser;
    }

    /**
     * A null count and a null currentUser are passed to the writer as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], ActionSummary.this.typename);
          writer.writeInt(FIELDS[1], ActionSummary.this.count);
          writer.writeObject(FIELDS[2], ActionSummary.this.currentUser != null ? ActionSummary.this.currentUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "Action_summary{"
          + "__typename=" + this.typename + ", "
          + "count=" + this.count + ", "
          + "current_user=" + this.currentUser
          + "}";
      }
      return this.toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ActionSummary) {
        ActionSummary that = (ActionSummary) o;
        return this.typename.equals(that.typename)
         && (this.count == null ? that.count == null : this.count.equals(that.count))
         && (this.currentUser == null ? that.currentUser == null : this.currentUser.equals(that.currentUser));
      }
      return false;
    }

    /**
     * A null count contributes 0, so the XOR leaves h unchanged at that step while the next
     * multiplication still runs. A null count and an Integer 0 count therefore hash the same, and
     * equals still tells them apart.
     */
    @Override
    public int hashCode() {
      if (!this.hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= (this.count == null) ? 0 : this.count.hashCode();
        h *= 1000003;
        h ^= (this.currentUser == null) ? 0 : this.currentUser.hashCode();
        this.hashCodeCache = h;
        this.hashCodeCalculated = true;
      }
      return this.hashCodeCache;
    }

    /**
     * Holds one CurrentUserMapper that is reused for every list item this mapper reads.
     */
    public static final class ActionSummaryMapper implements ResponseFieldMapper<ActionSummary> {
      final CurrentUser.CurrentUserMapper currentUserMapper = new CurrentUser.CurrentUserMapper();

      /**
       * Reads the fields in FIELDS order. The current_user callback builds a CurrentUser from the
       * nested object's reader.
       */
      public ActionSummary map(ResponseReader reader) {
        String typename = reader.readString(FIELDS[0]);
        Integer count = reader.readInt(FIELDS[1]);
        CurrentUser currentUser = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<CurrentUser>() {
           @Override
           public CurrentUser read(ResponseReader reader) {
             return currentUserMapper.map(reader);
           }
        });
        return new ActionSummary(typename, count, currentUser);
      }
    }
  }

  /**
   * Represents the current_user object inside an action summary. It has a required id and an
   * optional user that goes through the nested UserInfo model.
   */
  public static class CurrentUser {
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.emptyList())
    };

    final String typename;

    final String id;

    final UserInfo user;

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeCalculated;

    public CurrentUser(String typename, String id, UserInfo user) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.user = user;
    }

    public String id() {
      return this.id;
    }

    /**
     * Writes the fields in FIELDS order. A null user is written as null rather than through a
     * marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], CurrentUser.this.typename);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], (Object) CurrentUser.this.id);
          writer.writeObject(FIELDS[2], CurrentUser.this.user != null ? CurrentUser.this.user.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "Current_user{"
          + "__typename=" + this.typename + ", "
          + "id=" + this.id + ", "
          + "user=" + this.user
          + "}";
      }
      return this.toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CurrentUser) {
        CurrentUser that = (CurrentUser) o;
        return this.typename.equals(that.typename)
         && this.id.equals(that.id)
         && (this.user == null ? that.user == null : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (this.user == null) ? 0 : this.user.hashCode();
        this.hashCodeCache = h;
        this.hashCodeCalculated = true;
      }
      return this.hashCodeCache;
    }

    public static final class CurrentUserMapper implements ResponseFieldMapper<CurrentUser> {
      final UserInfo.UserInfoMapper userMapper = new UserInfo.UserInfoMapper();

      /**
       * Casts the id to String, as Parent does. The user object goes through UserInfoMapper, and a
       * null typename or id fails in the constructor.
       */
      public CurrentUser map(ResponseReader reader) {
        String typename = reader.readString(FIELDS[0]);
        String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        UserInfo user = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<UserInfo>() {
           @Override
           public UserInfo read(ResponseReader reader) {
             return userMapper.map(reader);
           }
        });
        return new CurrentUser(typename, id, user);
      }
    }
  }

  /**
   * Holds a comment's edit state: a required edited flag and an optional editableUntil value of
   * the DATE custom type.
   */
  public static class Editing {
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("edited", "edited", null, false, Collections.emptyList()),
      ResponseField.forCustomType("editableUntil", "editableUntil", null, true, CustomType.DATE, Collections.emptyList())
    };

    final String typename;

    /**
     * Primitive, so it is never null and equals compares it with ==.
     */
    final boolean edited;

    final Object editableUntil;

    private transient volatile String toStringCache;

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeCalculated;

    public Editing(String typename, boolean edited, Object editableUntil) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.edited = edited;
      this.editableUntil = editableUntil;
    }

    public boolean edited() {
      return this.edited;
    }

    public Object editableUntil() {
      return this.editableUntil;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Editing.this.typename);
          // Boxed because the writer's boolean write takes a Boolean.
          writer.writeBoolean(FIELDS[1], Boolean.valueOf(Editing.this.edited));
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], Editing.this.editableUntil);
        }
      };
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "Editing{"
          + "__typename=" + this.typename + ", "
          + "edited=" + this.edited + ", "
          + "editableUntil=" + this.editableUntil
          + "}";
      }
      return this.toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Editing) {
        Editing that = (Editing) o;
        return this.typename.equals(that.typename)
         && this.edited == that.edited
         && (this.editableUntil == null ? that.editableUntil == null : this.editableUntil.equals(that.editableUntil));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag always changes the
        // hash.
        h ^= Boolean.valueOf(this.edited).hashCode();
        h *= 1000003;
        h ^= (this.editableUntil == null) ? 0 : this.editableUntil.hashCode();
        this.hashCodeCache = h;
        this.hashCodeCalculated = true;
      }
      return this.hashCodeCache;
    }

    public static final class EditingMapper implements ResponseFieldMapper<Editing> {

      public Editing map(ResponseReader reader) {
        String typename = reader.readString(FIELDS[0]);
        // Unboxes the Boolean the reader returns, so a null edited value in the response throws
        // NullPointerException before the constructor runs.
        boolean edited = reader.readBoolean(FIELDS[1]);
        Object editableUntil = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
        return new Editing(typename, edited, editableUntil);
      }
    }
  }

  /**
   * Decodes a whole comment. One instance holds one mapper per nested type and reuses it for every
   * object of that type, including every list element.
   */
  public static final class CommentMapper implements ResponseFieldMapper<Comment> {
    final Parent.ParentMapper parentMapper = new Parent.ParentMapper();

    final Editing.EditingMapper editingMapper = new Editing.EditingMapper();

    final ActionSummary.ActionSummaryMapper actionSummaryMapper = new ActionSummary.ActionSummaryMapper();

    final CommentUser.CommentUserMapper userMapper = new CommentUser.CommentUserMapper();

    /**
     * Reads the twelve fields in FIELDS order and passes them to the constructor. That constructor
     * rejects null required values, so a response missing typename, id, created_at, status or
     * action_summaries fails here instead of producing a partial Comment.
     */
    public Comment map(ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
      String body = reader.readString(FIELDS[2]);
      String richTextBody = reader.readString(FIELDS[3]);
      Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
      String statusStr = reader.readString(FIELDS[5]);
      // A null status string leaves status null, which the constructor then rejects. A non-null
      // string is converted by ModerationStatus.safeValueOf.
      ModerationStatus status = statusStr != null ? ModerationStatus.safeValueOf(statusStr) : null;
      Boolean hasParent = reader.readBoolean(FIELDS[6]);
      Parent parent = reader.readObject(FIELDS[7], new ResponseReader.ObjectReader<Parent>() {
         @Override
         public Parent read(ResponseReader reader) {
           return parentMapper.map(reader);
         }
      });
      Editing editing = reader.readObject(FIELDS[8], new ResponseReader.ObjectReader<Editing>() {
         @Override
         public Editing read(ResponseReader reader) {
           return editingMapper.map(reader);
         }
      });
      // readList calls the ListReader once per element. Each element is an object, so the item
      // reader's readObject opens it and hands the nested reader to actionSummaryMapper, and the
      // resulting list keeps response order, which equals compares.
      List<ActionSummary> actionSummaries = reader.readList(FIELDS[9], new ResponseReader.ListReader<ActionSummary>() {
         @Override
         public ActionSummary read(ResponseReader.ListItemReader reader) {
           return reader.readObject(new ResponseReader.ObjectReader<ActionSummary>() {
             @Override
             public ActionSummary read(ResponseReader reader) {
               return actionSummaryMapper.map(reader);
             }
           });
         }
      });
      // Reads the author through CommentUserMapper, which reads the User fragment fields from the
      // nested author object.
      CommentUser user = reader.readObject(FIELDS[10], new ResponseReader.ObjectReader<CommentUser>() {
         @Override
         public CommentUser read(ResponseReader reader) {
           return userMapper.map(reader);
         }
      });
      Integer replyCount = reader.readInt(FIELDS[11]);
      return new Comment(typename, id, body, richTextBody, createdAt, status, hasParent, parent, editing, actionSummaries, user, replyCount);
    }
  }
}
