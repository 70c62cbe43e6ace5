/*
 * Builds a GraphQL mutation that creates a comment on an asset, optionally as a reply to another
 * comment, and turns the server's reply into immutable value objects. A caller builds it with
 * Builder or the constructor, which store asset_id, parent_id and body in Variables; Variables
 * supplies them both as a map and through an InputFieldMarshaller for the request. The response is
 * read top-down: Data.DataMapper calls CreateCommentPayloadMapper, which hands each error to
 * ErrorFieldMapper and the comment to CommentFieldMapper, and CommentFieldMapper reaches
 * Comment.CommentMapper through FragmentsMapper. Each response class lazily caches its toString
 * and hashCode, and each marshaller writes fields under the same ResponseField entries its mapper
 * reads.
 */
package com.sylavel.api.content.comments;

import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.sylavel.api.content.comment.Comment;
import com.sylavel.api.content.input.CustomType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data serves as both the raw and the wrapped data type, which is why wrapData can return its
 * argument unchanged.
 */
public final class CreateCommentMutation implements com.apollographql.apollo.api.Mutation<CreateCommentMutation.Data, CreateCommentMutation.Data, CreateCommentMutation.Variables> {
  /**
   * Returned unchanged by operationId(); it is a fixed string and is not computed from
   * QUERY_DOCUMENT when the program runs.
   */
  public static final String OPERATION_ID = "cf0015be5c1db14d4d80e0c6bd67757fdbd093b8192dcf1f4c5799e707fee3e5";

  /**
   * The single $body variable fills both body and richTextBody, so the same text is sent for both
   * inputs. The field names selected here must match the $responseFields arrays below, because the
   * mappers look fields up by those names. Fields of the SingleComment and User fragments are not
   * read in this class; they are left to Comment.CommentMapper.
   */
  public static final String QUERY_DOCUMENT = "mutation CreateComment($asset_id: ID!, $parent_id: ID, $body: String!) {\n"
      + "  createComment(input: {asset_id: $asset_id, parent_id: $parent_id, body: $body, richTextBody: $body}) {\n"
      + "    __typename\n"
      + "    errors {\n"
      + "      __typename\n"
      + "      translation_key\n"
      + "    }\n"
      + "    comment {\n"
      + "      __typename\n"
      + "      ...SingleComment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment SingleComment on Comment {\n"
      + "  __typename\n"
      + "  id\n"
      + "  body\n"
      + "  richTextBody\n"
      + "  created_at\n"
      + "  status\n"
      + "  hasParent\n"
      + "  parent {\n"
      + "    __typename\n"
      + "    id\n"
      + "  }\n"
      + "  editing {\n"
      + "    __typename\n"
      + "    edited\n"
      + "    editableUntil\n"
      + "  }\n"
      + "  action_summaries {\n"
      + "    __typename\n"
      + "    count\n"
      + "    current_user {\n"
      + "      __typename\n"
      + "      id\n"
      + "      user {\n"
      + "        __typename\n"
      + "        ...User\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "  user {\n"
      + "    __typename\n"
      + "    ...User\n"
      + "  }\n"
      + "  replyCount\n"
      + "}\n"
      + "fragment User on User {\n"
      + "  __typename\n"
      + "  id\n"
      + "  username\n"
      + "  displayName\n"
      + "}";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      // Matches the operation name declared in QUERY_DOCUMENT.
      return "CreateComment";
    }
  };

  /**
   * Set once in the constructor and never replaced, so every variables() call returns the same
   * instance.
   */
  private final Variables variables;

  /**
   * parent_id is an Input wrapper rather than a String, so the wrapper itself must be non-null.
   * Pass Input.absent() for a top-level comment; Variables then leaves the key out of both the map
   * and the marshalled input. The three checks run before Variables is built, so a null argument
   * fails here with the named message.
   */
  public CreateCommentMutation(String asset_id, Input<String> parent_id, String body) {
    Utils.checkNotNull(asset_id, "asset_id == null");
    Utils.checkNotNull(parent_id, "parent_id == null");
    Utils.checkNotNull(body, "body == null");
    variables = new Variables(asset_id, parent_id, body);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Data wrapData(Data data) {
    // Identity, because the raw and wrapped data types are the same class.
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper per call; it holds only its own child mappers, so instances share no state.
    return new Data.DataMapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String asset_id;

    /**
     * Starts absent, so a builder on which parentId is never called produces variables with no
     * parent_id key.
     */
    private Input<String> parent_id = Input.absent();

    private String body;

    Builder() {
    }

    public Builder assetId(String asset_id) {
      this.asset_id = asset_id;
      return this;
    }

    public Builder parentId(String parent_id) {
      // Replaces the absent default with the Input produced by Input.fromNullable for the given
      // value.
      this.parent_id = Input.fromNullable(parent_id);
      return this;
    }

    public Builder body(String body) {
      this.body = body;
      return this;
    }

    /**
     * Only asset_id and body are checked here; parent_id cannot be null because it starts as
     * Input.absent() and parentId always assigns an Input.
     */
    public CreateCommentMutation build() {
      Utils.checkNotNull(asset_id, "asset_id == null");
      Utils.checkNotNull(body, "body == null");
      return new CreateCommentMutation(asset_id, parent_id, body);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * Describes the single root field and its argument map. Each input entry is tagged as a
     * variable reference, and richTextBody points at the variable body, mirroring QUERY_DOCUMENT.
     * The false flag marks createComment as non-optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("createComment", "createComment", new UnmodifiableMapBuilder(1)
            .put("input", new UnmodifiableMapBuilder(4)
                .put("asset_id", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "asset_id")
                    .build())
                .put("parent_id", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "parent_id")
                    .build())
                .put("body", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "body")
                    .build())
                .put("richTextBody", new UnmodifiableMapBuilder(2)
                    .put("kind", "Variable")
                    .put("variableName", "body")
                    .build())
                .build())
            .build(), false, Collections.emptyList())
    };

    final CreateCommentPayload createComment;

    /**
     * Built on first toString call. The field is volatile and createComment is final, so a race
     * between threads at worst builds the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(CreateCommentPayload createComment) {
      // A reply whose createComment is null fails here, after DataMapper has read it.
      this.createComment = Utils.checkNotNull(createComment, "createComment == null");
    }

    public CreateCommentPayload getCreateComment() {
      return createComment;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes under the same ResponseField that DataMapper reads, so marshalling a Data and
          // mapping it back yields an equal Data.
          writer.writeObject($responseFields[0], createComment.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "createComment=" + createComment
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return this.createComment.equals(that.createComment);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized after the first call. With one field the result is (1 * 1000003) ^
      // createComment.hashCode(); for a child hash of 0 that gives 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= createComment.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final CreateCommentPayload.CreateCommentPayloadMapper createCommentPayloadMapper = new CreateCommentPayload.CreateCommentPayloadMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The inner ObjectReader hands the nested reader to the one payload mapper that this
        // DataMapper instance holds.
        final CreateCommentPayload createComment = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreateCommentPayload>() {
          @Override
          public CreateCommentPayload read(ResponseReader reader) {
            return createCommentPayloadMapper.map(reader);
          }
        });
        return new Data(createComment);
      }
    }
  }

  /**
   * The payload of createComment. Only __typename is required; errors and comment may both be
   * null.
   */
  public static class CreateCommentPayload {
    /**
     * Order matters: the marshaller and the mapper address entries by index 0, 1 and 2. Entries 1
     * and 2 are flagged optional (true).
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forList("errors", "errors", null, true, Collections.emptyList()),
        ResponseField.forObject("comment", "comment", null, true, Collections.emptyList())
    };

    final String __typename;

    final List<ErrorField> errors;

    final CommentField comment;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CreateCommentPayload(String __typename, List<ErrorField> errors,
        CommentField comment) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // errors and comment are stored without checks, matching their optional flags in
      // $responseFields.
      this.errors = errors;
      this.comment = comment;
    }

    public List<ErrorField> getErrors() {
      return errors;
    }

    public CommentField getComment() {
      return comment;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], errors, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The raw list passed in is the errors field of this payload, so the cast to
              // ErrorField holds. Each item is written as a nested object through its own
              // marshaller.
              for (ErrorField $item : (List<ErrorField>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          // A null comment is written as a null object instead of calling a marshaller on null.
          writer.writeObject($responseFields[2], comment != null ? comment.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Labelled CreateComment, after the schema field, not after the class name.
        $toString = "CreateComment{"
          + "__typename=" + __typename + ", "
          + "errors=" + errors + ", "
          + "comment=" + comment
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateCommentPayload) {
        CreateCommentPayload that = (CreateCommentPayload) o;
        // __typename is compared directly because the constructor rejects null. errors and comment
        // are compared null-safely: two nulls are equal, and null never equals a value.
        return this.__typename.equals(that.__typename)
         && (this.errors == null ? that.errors == null : this.errors.equals(that.errors))
         && (this.comment == null ? that.comment == null : this.comment.equals(that.comment));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // A null errors list contributes 0, so it hashes the same as a list whose own hashCode is
        // 0.
        h ^= (errors == null) ? 0 : errors.hashCode();
        h *= 1000003;
        h ^= (comment == null) ? 0 : comment.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class CreateCommentPayloadMapper implements ResponseFieldMapper<CreateCommentPayload> {
      final ErrorField.ErrorFieldMapper errorFieldMapper = new ErrorField.ErrorFieldMapper();

      final CommentField.CommentFieldMapper commentFieldMapper = new CommentField.CommentFieldMapper();

      @Override
      public CreateCommentPayload map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is read as a nested object through the shared ErrorFieldMapper, giving
        // one ErrorField per error entry.
        final List<ErrorField> errors = reader.readList($responseFields[1], new ResponseReader.ListReader<ErrorField>() {
          @Override
          public ErrorField read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<ErrorField>() {
              @Override
              public ErrorField read(ResponseReader reader) {
                return errorFieldMapper.map(reader);
              }
            });
          }
        });
        // readObject takes the optional ResponseField, and its result is passed on unchecked, so a
        // null comment reaches the payload constructor as null.
        final CommentField comment = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<CommentField>() {
          @Override
          public CommentField read(ResponseReader reader) {
            return commentFieldMapper.map(reader);
          }
        });
        return new CreateCommentPayload(__typename, errors, comment);
      }
    }
  }

  /**
   * One entry of the errors list. Both __typename and translation_key are required.
   */
  public static class ErrorField {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("translation_key", "translation_key", null, false, Collections.emptyList())
    };

    final String __typename;

    final String translationKey;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ErrorField(String __typename, String translationKey) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // The failure message uses the schema name translation_key, not the Java field name.
      this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
    }

    public String getTranslationKey() {
      return translationKey;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], translationKey);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Labelled Error, after the GraphQL type, not the Java class.
        $toString = "Error{"
          + "__typename=" + __typename + ", "
          + "translation_key=" + translationKey
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ErrorField) {
        ErrorField that = (ErrorField) o;
        return this.__typename.equals(that.__typename)
         && this.translationKey.equals(that.translationKey);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same memoized scheme over two fields: h = ((1 * 1000003) ^ typenameHash) * 1000003 ^
      // translationKeyHash, with int overflow wrapping silently.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= translationKey.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class ErrorFieldMapper implements ResponseFieldMapper<ErrorField> {
      @Override
      public ErrorField map(ResponseReader reader) {
        // Reads in the same order as $responseFields; the constructor then rejects a missing value
        // in either field.
        final String __typename = reader.readString($responseFields[0]);
        final String translationKey = reader.readString($responseFields[1]);
        return new ErrorField(__typename, translationKey);
      }
    }
  }

  /**
   * The comment object. It carries only __typename plus a fragment holder, since all other fields
   * come from the SingleComment fragment.
   */
  public static class CommentField {
    /**
     * The fragment entry reuses the __typename key and lists Comment as its type condition.
     * readConditional uses this entry to decide whether the fragment applies.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Comment"))
    };

    final String __typename;

    final Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CommentField(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // fragments is required, so a comment object whose fragment cannot be read fails here.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Fragment fields are written straight into the same writer, flat beside __typename,
          // with no nested object. This matches how the mapper reads them from the same reader.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Comment{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentField) {
        CommentField that = (CommentField) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class CommentFieldMapper implements ResponseFieldMapper<CommentField> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public CommentField map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readConditional passes the object's __typename as conditionalType together with the same
        // reader. The fragment's fields therefore come from the comment object itself, not from a
        // child object.
        final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new CommentField(__typename, fragments);
      }
    }

    public static class Fragments {
      final Comment singleComment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(Comment singleComment) {
        // The single fragment is mandatory, so every CommentField holds a parsed Comment.
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      public Comment getSingleComment() {
        return singleComment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (singleComment != null) {
              // The Comment writes its own fields, which follow __typename in the writer.
              singleComment.marshaller().marshal(writer);
            }
          }
        };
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

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          // Equality and the hash below depend only on the Comment's equals and hashCode.
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= singleComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class FragmentsMapper {
        final Comment.CommentMapper commentMapper = new Comment.CommentMapper();

        public Fragments map(ResponseReader reader, String conditionalType) {
          // Maps the Comment from the reader that readConditional supplied. The result is
          // null-checked again before the Fragments constructor repeats the check.
          Comment singleComment = this.commentMapper.map(reader);
          return new Fragments(Utils.checkNotNull(singleComment, "singleComment == null"));
        }
      }
    }
  }

  /**
   * The request's input values. The map and the marshaller apply the same presence rule for
   * parent_id.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final String asset_id;

    private final Input<String> parent_id;

    private final String body;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap lists asset_id, then parent_id if
     * present, then body. The map is transient and is always rebuilt by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String asset_id, Input<String> parent_id, String body) {
      this.asset_id = asset_id;
      this.parent_id = parent_id;
      this.body = body;
      this.valueMap.put("asset_id", asset_id);
      // An absent Input adds no key, so the map has two entries. A defined Input adds parent_id
      // even when its value is null, giving three entries, one holding null.
      if (parent_id.defined) {
        this.valueMap.put("parent_id", parent_id.value);
      }
      this.valueMap.put("body", body);
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the live map, so callers cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // asset_id and parent_id are written as the custom ID scalar and body as a plain string,
          // matching ID and String! in QUERY_DOCUMENT.
          writer.writeCustom("asset_id", CustomType.ID, asset_id);
          if (parent_id.defined) {
            // A defined parent_id writes its value, including an explicit null. An absent one
            // skips the key entirely, just as the constructor skipped it in valueMap.
            writer.writeCustom("parent_id", CustomType.ID, parent_id.value != null ? parent_id.value : null);
          }
          writer.writeString("body", body);
        }
      };
    }
  }
}
