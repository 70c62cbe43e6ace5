/*
 * Builds the EditComment GraphQL mutation for the Apollo runtime and turns its response into
 * immutable value objects. Callers create it through the constructor or Builder, which pack the
 * comment id, asset id and optional edit body into Variables. The runtime sends queryDocument with
 * those variables and hands the JSON to DataMapper. DataMapper reads editComment through
 * EditCommentPayloadMapper, which reads the errors list with ErrorMapper and the comment with
 * CommentMapper, and CommentMapper passes the SingleComment fragment to FragmentsMapper. Error,
 * Comment, EditCommentPayload and Data each keep a FIELDS table that drives both reading and
 * writing back out, and all five value classes cache their toString and hashCode.
 */
package com.sylavel.api.content.comments;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.sylavel.api.content.input.BodyInput;
import com.sylavel.api.content.input.CustomType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data serves both as the parsed result and as the wrapped result type, which is why wrapData can
 * hand back its argument unchanged.
 */
public final class EditCommentMutation implements Mutation<EditCommentMutation.Data, EditCommentMutation.Data, EditCommentMutation.Variables> {
    /**
     * Reported as this operation's name; it matches the name after the mutation keyword in
     * queryDocument.
     */
    public static final OperationName operationName = new OperationName() {
        @Override
        public String name() {
            return "EditComment";
        }
    };
    /**
     * Set once by the constructor and returned as-is by variables(), so a mutation instance always
     * sends the same arguments.
     */
    private final Variables variables;

    @Override
    public String queryDocument() {
        // The selection set here has to line up with the FIELDS tables below: editComment yields
        // errors and comment, and the comment's fields come from the SingleComment fragment, which
        // pulls in the User fragment for both the author and action_summaries.current_user. A
        // field added to this text without a matching mapper change is never read.
        return "mutation EditComment($id: ID!, $asset_id: ID!, $edit: EditCommentInput) {\n  editComment(id: $id, asset_id: $asset_id, edit: $edit) {\n    __typename\n    errors {\n      __typename\n      translation_key\n    }\n    comment {\n      __typename\n      ...SingleComment\n    }\n  }\n}\nfragment SingleComment on Comment {\n  __typename\n  id\n  body\n  richTextBody\n  created_at\n  status\n  hasParent\n  parent {\n    __typename\n    id\n  }\n  editing {\n    __typename\n    edited\n    editableUntil\n  }\n  action_summaries {\n    __typename\n    count\n    current_user {\n      __typename\n      id\n      user {\n        __typename\n        ...User\n      }\n    }\n  }\n  user {\n    __typename\n    ...User\n  }\n  replyCount\n}\nfragment User on User {\n  __typename\n  id\n  username\n  displayName\n}";
    }

    @Override
    public String operationId() {
        // A fixed id returned for the operation; nothing in the class derives it at run time, so
        // editing queryDocument leaves this string unchanged.
        return "4095ebb18be7c0119e14b990af3dbd72bf86160be230a59a8ab5b657a12a6838";
    }

    @Override
    public Variables variables() {
        return this.variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // Returns a new mapper on every call; each mapper creates its child mappers as fields, so
        // this allocates the whole mapper tree.
        return new EditCommentMutation.Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    /**
     * All three arguments must be non-null; an edit that is not being sent has to be passed as
     * Input.absent() rather than null, which is what Builder does by default.
     */
    public EditCommentMutation(String id, String asset_id, Input<BodyInput> edit) {
        Utils.checkNotNull(id, "id == null");
        Utils.checkNotNull(asset_id, "asset_id == null");
        Utils.checkNotNull(edit, "edit == null");
        this.variables = new EditCommentMutation.Variables(
            id, asset_id, edit);
    }

    /**
     * Builder lets edit be left out, while the constructor requires an Input for it.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Data wrapData(Data data) {
        return data;
    }

    /**
     * One entry of the payload's errors list. Both fields are marked non-optional in FIELDS and
     * the constructor rejects null, so a response entry without translation_key fails while it is
     * being parsed.
     */
    public static class Error {
        /**
         * The order matters: the marshaller and ErrorMapper address these entries by index, 0 for
         * __typename and 1 for translation_key.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
            , ResponseField.forString("translation_key", "translation_key", null, false, Collections.emptyList())
        };
        final String typename;
        final String translationKey;
        /**
         * Built lazily by toString. Because the fields never change, two threads that race here
         * build equal strings, so the race is harmless.
         */
        private transient volatile String $toString;
        /**
         * Kept apart from the flag below because 0 can be a real hash value, so it cannot double
         * as the "not yet computed" marker.
         */
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Error(String typename, String translationKey) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
        }

        public String translationKey() {
            return this.translationKey;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Error.FIELDS[0], Error.this.typename);
                    writer.writeString(Error.FIELDS[1], Error.this.translationKey);
                }
            };
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Error{__typename=" + this.typename + ", translation_key=" + this.translationKey + "}";
            }

            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof Error) {
                Error that = (Error)o;
                return this.typename.equals(that.typename) && this.translationKey.equals(that.translationKey);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.$hashCodeMemoized) {
                // Starts at 1 and folds each field in by multiplying by 1000003 and then XOR-ing,
                // with int overflow wrapping. If both field hashes were 0, h would become 1000003
                // * 1000003, which wraps to -721379959.
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.translationKey.hashCode();
                // The value is stored before the flag. Both are volatile, so a thread that sees
                // the flag as true also sees the stored hash.
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        /**
         * map only delegates to read; EditCommentPayloadMapper calls read directly from inside its
         * list-item reader.
         */
        public static final class ErrorMapper implements ResponseFieldMapper<Error> {
            public ErrorMapper() {
            }

            @Override
            public Error map(ResponseReader reader) {
                return read(reader);
            }

            public Error read(ResponseReader reader) {
                String __typename = reader.readString(Error.FIELDS[0]);
                String translationKey = reader.readString(Error.FIELDS[1]);
                return new Error(__typename, translationKey);
            }
        }
    }

    /**
     * Wraps editComment.comment. It holds only the typename and the fields parsed through the
     * SingleComment fragment, which Fragments carries.
     */
    public static class Comment {
        /**
         * The second entry has no response key of its own: it is the fragment marker that tells
         * readConditional the fragment applies to objects typed Comment.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
            , ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Comment"}))
        };
        final String typename;
        private final Fragments fragments;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Comment(String typename, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Comment.FIELDS[0], Comment.this.typename);
                    // The fragment's marshaller writes into the same writer, so its fields land
                    // beside __typename at this object's level rather than under a nested key.
                    Comment.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Comment{__typename=" + this.typename + ", fragments=" + this.fragments + "}";
            }

            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof Comment) {
                Comment that = (Comment)o;
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class CommentMapper implements ResponseFieldMapper<Comment> {
            /**
             * Created once per CommentMapper and reused for every comment it reads.
             */
            final EditCommentMutation.Comment.Fragments.FragmentsMapper fragmentsMapper = new EditCommentMutation.Comment.Fragments.FragmentsMapper();

            public CommentMapper() {
            }

            @Override
            public Comment map(ResponseReader reader) {
                return read(reader);
            }

            public Comment read(ResponseReader reader) {
                String __typename = reader.readString(Comment.FIELDS[0]);
                // If readConditional yields null here, for example when the fragment does not
                // apply, the Comment constructor's null check rejects it.
                Fragments fragments = reader.readConditional(Comment.FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader readerx) {
                        return CommentMapper.this.fragmentsMapper.read(readerx, conditionalType);
                    }
                });
                return new Comment(__typename, fragments);
            }
        }

        /**
         * Holds the SingleComment fragment parsed into the shared comment model from the comment
         * package. Because singleComment is required, equals and hashCode use it without a null
         * check.
         */
        public static class Fragments {
            final com.sylavel.api.content.comment.Comment singleComment;
            private transient volatile String $toString;
            private transient volatile int $hashCode;
            private transient volatile boolean $hashCodeMemoized;

            public Fragments(com.sylavel.api.content.comment.Comment singleComment) {
                this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
            }

            public com.sylavel.api.content.comment.Comment singleComment() {
                return this.singleComment;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        if (Fragments.this.singleComment != null) {
                            Fragments.this.singleComment.marshaller().marshal(writer);
                        }

                    }
                };
            }

            @Override
            public String toString() {
                if (this.$toString == null) {
                    this.$toString = "Fragments{singleComment=" + this.singleComment + "}";
                }

                return this.$toString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                } else if (o instanceof Fragments) {
                    Fragments that = (Fragments)o;
                    return this.singleComment.equals(that.singleComment);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                if (!this.$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.singleComment.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }

                return this.$hashCode;
            }

            public static final class FragmentsMapper {
                /**
                 * Mapper for the shared comment model; FragmentsMapper creates it once and reuses
                 * it for every read.
                 */
                final com.sylavel.api.content.comment.Comment.CommentMapper singleCommentMapper = new com.sylavel.api.content.comment.Comment.CommentMapper();

                public FragmentsMapper() {
                }

                // The conditional type is not needed: the only fragment is always read.
                public Fragments read(ResponseReader reader, String conditionalType) {
                    // It reads from the same reader as the outer Comment, so the fragment's fields
                    // are taken from the comment object itself.
                    com.sylavel.api.content.comment.Comment singleComment = this.singleCommentMapper.map(reader);
                    return new Fragments(Utils.checkNotNull(singleComment, "singleComment == null"));
                }
            }
        }
    }

    /**
     * The editComment result. FIELDS marks errors and comment as optional and the constructor does
     * not check them, so either may be null; equals and hashCode handle a null value for each.
     */
    public static class EditCommentPayload {
        static final ResponseField[] FIELDS = new ResponseField[] {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
            , ResponseField.forList("errors", "errors", null, true, Collections.emptyList())
            , ResponseField.forObject("comment", "comment", null, true, Collections.emptyList())
        };
        final String typename;
        final List<Error> errors;
        final Comment comment;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public EditCommentPayload(String typename, List<Error> errors, Comment comment) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.errors = errors;
            this.comment = comment;
        }

        public List<Error> errors() {
            return this.errors;
        }

        public Comment comment() {
            return this.comment;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(EditCommentPayload.FIELDS[0], EditCommentPayload.this.typename);
                    // Each Error is written as a nested object through its own marshaller, in list
                    // order.
                    writer.writeList(EditCommentPayload.FIELDS[1], EditCommentPayload.this.errors, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter itemWriter) {
                            for (Error item : (List<Error>) items) {
                                itemWriter.writeObject(item.marshaller());
                            }

                        }
                    });
                    // A null comment is written as an explicit null object instead of calling a
                    // marshaller on it.
                    writer.writeObject(EditCommentPayload.FIELDS[2], EditCommentPayload.this.comment != null?EditCommentPayload.this.comment.marshaller():null);
                }
            };
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "EditComment{__typename=" + this.typename + ", errors=" + this.errors + ", comment=" + this.comment + "}";
            }

            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof EditCommentPayload) {
                EditCommentPayload that = (EditCommentPayload)o;
                // Two payloads with null errors lists compare equal, and a null list never equals
                // an empty one.
                return this.typename.equals(that.typename) && (this.errors == null?that.errors == null:this.errors.equals(that.errors)) && (this.comment == null?that.comment == null:this.comment.equals(that.comment));
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                // A null field contributes 0 to the hash, which matches the null-aware equals
                // above.
                h ^= this.errors == null?0:this.errors.hashCode();
                h *= 1000003;
                h ^= this.comment == null?0:this.comment.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class EditCommentPayloadMapper implements ResponseFieldMapper<EditCommentPayload> {
            final EditCommentMutation.Error.ErrorMapper errorMapper = new EditCommentMutation.Error.ErrorMapper();
            final EditCommentMutation.Comment.CommentMapper commentMapper = new EditCommentMutation.Comment.CommentMapper();

            public EditCommentPayloadMapper() {
            }

            @Override
            public EditCommentPayload map(ResponseReader reader) {
                return read(reader);
            }

            public EditCommentPayload read(ResponseReader reader) {
                String __typename = reader.readString(EditCommentPayload.FIELDS[0]);
                // Each list item is read as an object and handed to the shared errorMapper, so one
                // ErrorMapper serves every entry.
                List<Error> errors = reader.readList(EditCommentPayload.FIELDS[1], new ResponseReader.ListReader<Error>() {
                    @Override
                    public Error read(ResponseReader.ListItemReader reader) {
                        return reader.readObject(new ResponseReader.ObjectReader<Error>() {
                            @Override
                            public Error read(ResponseReader reader) {
                                return EditCommentPayloadMapper.this.errorMapper.read(reader);
                            }
                        });
                    }
                });
                // The comment is optional, so a null here is kept and passed into the payload
                // unchanged.
                Comment comment = reader.readObject(EditCommentPayload.FIELDS[2], new ResponseReader.ObjectReader<Comment>() {
                    @Override
                    public Comment read(ResponseReader reader) {
                        return EditCommentPayloadMapper.this.commentMapper.read(reader);
                    }
                });
                return new EditCommentPayload(__typename, errors, comment);
            }
        }
    }

    /**
     * Holds the arguments twice: as plain fields that the marshaller uses, and in valueMap, a
     * name-to-value map that keeps the insertion order id, asset_id, edit.
     */
    public static final class Variables extends Operation.Variables {
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
        private final String id;
        private final String asset_id;
        private final Input<BodyInput> edit;

        Variables(String id, String asset_id, Input<BodyInput> edit) {
            this.id = id;
            this.asset_id = asset_id;
            this.edit = edit;
            // id and asset_id always go into the map; the constructor has already rejected null
            // for both.
            this.valueMap.put("id", id);
            this.valueMap.put("asset_id", asset_id);
            // The edit input is only sent when it was explicitly set.
            if(edit.defined) {
                this.valueMap.put("edit", edit.value);
            }

        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view, so callers cannot add or remove arguments after
            // construction; a new wrapper is created on each call.
            return Collections.unmodifiableMap(this.valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Both ids are written as the ID custom scalar, which matches the $id: ID! and
                    // $asset_id: ID! declarations in queryDocument.
                    writer.writeCustom("id", CustomType.ID, Variables.this.id);
                    writer.writeCustom("asset_id", CustomType.ID, Variables.this.asset_id);
                    // Follows the same rule as valueMap: an absent edit leaves the key out
                    // entirely, while a defined edit holding null writes an explicit null object.
                    if(Variables.this.edit.defined) {
                        writer.writeObject("edit", Variables.this.edit.value != null?Variables.this.edit.value.marshaller():null);
                    }

                }
            };
        }
    }

    /**
     * Collects the arguments one by one. edit starts as Input.absent(), so calling build() without
     * edit() produces variables that have no edit key at all.
     */
    public static final class Builder {
        private String id;
        private String asset_id;
        private Input<BodyInput> edit = Input.absent();

        Builder() {
        }

        public EditCommentMutation.Builder id(String id) {
            this.id = id;
            return this;
        }

        public EditCommentMutation.Builder assetId(String asset_id) {
            this.asset_id = asset_id;
            return this;
        }

        /**
         * The body is wrapped with Input.optional instead of being stored bare, because the
         * constructor and Variables both expect an Input.
         */
        public EditCommentMutation.Builder edit(BodyInput edit) {
            this.edit = Input.optional(edit);
            return this;
        }

        /**
         * Checking here makes a missing id or asset_id fail at build() with the same message that
         * the constructor would give.
         */
        public EditCommentMutation build() {
            Utils.checkNotNull(this.id, "id == null");
            Utils.checkNotNull(this.asset_id, "asset_id == null");
            return new EditCommentMutation(this.id, this.asset_id, this.edit);
        }
    }

    /**
     * The root of the response. FIELDS marks editComment as non-optional and the constructor
     * checks it, so a Data instance always has a payload.
     */
    public static class Data implements Operation.Data {
        /**
         * The argument map describes each of editComment's three arguments as a reference to the
         * variable of the same name, using a kind of Variable and a variableName, rather than as a
         * literal value.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
            ResponseField.forObject("editComment", "editComment", (new UnmodifiableMapBuilder<String, Object>(3)).put("id", (new UnmodifiableMapBuilder<String, Object>(2)).put("kind", "Variable").put("variableName", "id").build()).put("asset_id", (new UnmodifiableMapBuilder<String, Object>(2)).put("kind", "Variable").put("variableName", "asset_id").build()).put("edit", (new UnmodifiableMapBuilder<String, Object>(2)).put("kind", "Variable").put("variableName", "edit").build()).build(), false, Collections.emptyList())
        };
        final EditCommentPayload editComment;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Data(EditCommentPayload editComment) {
            this.editComment = Utils.checkNotNull(editComment, "editComment == null");
        }

        public EditCommentPayload editComment() {
            return this.editComment;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // editComment is guaranteed non-null by the constructor, so its marshaller is
                    // called without a null check, unlike the comment field in the payload.
                    writer.writeObject(Data.FIELDS[0], Data.this.editComment.marshaller());
                }
            };
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{editComment=" + this.editComment + "}";
            }

            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof Data) {
                Data that = (Data)o;
                return this.editComment.equals(that.editComment);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.editComment.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            /**
             * The root mapper; the whole mapper tree hangs off this field.
             */
            final EditCommentMutation.EditCommentPayload.EditCommentPayloadMapper editCommentMapper = new EditCommentMutation.EditCommentPayload.EditCommentPayloadMapper();

            public DataMapper() {
            }

            @Override
            public Data map(ResponseReader reader) {
                return read(reader);
            }

            public Data read(ResponseReader reader) {
                // A null editComment from the response is not tolerated: the Data constructor's
                // null check throws when it receives one.
                EditCommentPayload editComment = reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader<EditCommentPayload>() {
                    @Override
                    public EditCommentPayload read(ResponseReader reader) {
                        return DataMapper.this.editCommentMapper.read(reader);
                    }
                });
                return new Data(editComment);
            }
        }
    }
}
