/*
 * Sends the DeleteComment GraphQL mutation through Apollo and turns its JSON reply into a tree of
 * immutable objects. A caller creates the operation with an ItemIdVariables input, either directly
 * or through Builder, and Variables passes that input on under the name input. When the reply
 * arrives, Data.DataMapper reads the deleteComment object and hands each nested object to
 * DeleteCommentMapper, DeletedCommentMapper, DeletedCommentUserMapper and DeleteCommentErrorMapper
 * in turn. Each mapper reads its fields in the order of its FIELDS array. The marshaller methods
 * write the same tree back out using the same FIELDS, so reading and writing use one shared field
 * description per level.
 */
package com.sylavel.api.content.comments;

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
import com.sylavel.api.content.input.CustomType;
import com.sylavel.api.content.input.ItemIdVariables;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Apollo operation <i>DeleteComment</i>: deletes one of the user's own comments and reads back the
 * deleted comment (its id, the item it was on and its author) or the error translation keys.
 */
public final class DeleteCommentMutation implements Mutation {
    /**
     * One stateless instance, shared by every DeleteCommentMutation and returned by name().
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "DeleteComment";
        }
    };
    /**
     * Holds the single input value; it is set once in the constructor and never replaced, so the
     * operation does not change after creation.
     */
    private final Variables variables;

    /**
     * Rejects a null input at once with a NullPointerException whose message is input == null, so
     * Variables never holds null and its marshaller can call input.marshaller() without a check.
     */
    public DeleteCommentMutation(ItemIdVariables input) {
        this.variables = new Variables(Utils.checkNotNull(input, "input == null"));
    }

    /**
     * Builder is the second way to create the operation; it checks nothing itself and leaves the
     * null check to this constructor when build() runs.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The selection set in this text and the FIELDS arrays below describe the same fields, and
     * each mapper reads only what its FIELDS lists, so a field change must be made in both places.
     */
    @Override
    public String queryDocument() {
        // __typename is requested at every level because each nested constructor below rejects a
        // null typename.
        return "mutation DeleteComment($input: ItemIdVariables!) {\n"
                + "  deleteComment(input: $input) {\n"
                + "    __typename\n"
                + "    comment {\n"
                + "      __typename\n"
                + "      id\n"
                + "      item_id\n"
                + "      user {\n"
                + "        __typename\n"
                + "        id\n"
                + "        username\n"
                + "        displayName\n"
                + "      }\n"
                + "    }\n"
                + "    errors {\n"
                + "      __typename\n"
                + "      translation_key\n"
                + "    }\n"
                + "  }\n"
                + "}";
    }

    @Override
    public Operation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    /**
     * No wrapping is applied: the Data built by responseFieldMapper() is returned as is.
     */
    @Override
    public Object wrapData(Operation.Data data) {
        return data;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Constant for every instance; it does not depend on the variables.
     */
    @Override
    public String operationId() {
        return "792cb057c4580793dc4f72583660649f4db83ce7adb839c1ff6baa66260d0010";
    }

    /**
     * Mutable holder that validates nothing; input may be set any number of times and only the
     * last value reaches build().
     */
    public static final class Builder {
        private ItemIdVariables input;

        Builder() {
        }

        public Builder input(ItemIdVariables input) {
            this.input = input;
            return this;
        }

        /**
         * Throws NullPointerException if input() was never called or was given null, because the
         * constructor checks it.
         */
        public DeleteCommentMutation build() {
            return new DeleteCommentMutation(input);
        }
    }

    /**
     * Exposes the one input to Apollo in two forms: valueMap() for the variable map and
     * marshaller() for writing the variables as JSON.
     */
    public static final class Variables extends Operation.Variables {
        private final ItemIdVariables input;

        Variables(ItemIdVariables input) {
            this.input = input;
        }

        /**
         * Returns an immutable one-entry map on each call, keyed by the same name that the query
         * document declares as $input.
         */
        @Override
        public Map<String, Object> valueMap() {
            return Collections.<String, Object>singletonMap("input", input);
        }

        /**
         * Delegates to the input's own marshaller, so its fields are written as a nested JSON
         * object under the key input.
         */
        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeObject("input", input.marshaller());
                }
            };
        }
    }

    /**
     * Root of the reply; it holds only the deleteComment field, which may be null.
     */
    public static class Data implements Operation.Data {
        /**
         * The argument map marks deleteComment's input argument as the operation variable named
         * input, not a literal value; the true flag declares the field optional.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("deleteComment", "deleteComment", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "input")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        final DeleteComment deleteComment;

        public Data(DeleteComment deleteComment) {
            this.deleteComment = deleteComment;
        }

        public DeleteComment deleteComment() {
            return deleteComment;
        }

        /**
         * Writes null for the field when deleteComment is null instead of calling a marshaller on
         * it.
         */
        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], deleteComment != null ? deleteComment.marshaller() : null);
                }
            };
        }

        /**
         * Keeps one child mapper and reuses it across map() calls; the mapper holds only final
         * child mappers and no per-reply state.
         */
        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final DeleteComment.DeleteCommentMapper deleteCommentMapper = new DeleteComment.DeleteCommentMapper();

            /**
             * The nested reader goes to DeleteCommentMapper only for an object; the Data
             * constructor accepts whatever readObject returns without a check.
             */
            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<DeleteComment>() {
                    @Override
                    public DeleteComment read(ResponseReader reader) {
                        return deleteCommentMapper.map(reader);
                    }
                }));
            }
        }
    }

    /**
     * Result of the <i>deleteComment</i> field.
     */
    public static class DeleteComment {
        /**
         * Index 0 is __typename, 1 is comment and 2 is errors; the marshaller and the mapper both
         * address fields by these indexes, so the order must not change.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("comment", "comment", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("errors", "errors", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final DeletedComment comment;
        final List<DeleteCommentError> errors;

        /**
         * Only typename is required. For example, a reply with comment null and one error builds
         * an object with a null comment and a one-element errors list.
         */
        public DeleteComment(String typename, DeletedComment comment, List<DeleteCommentError> errors) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.comment = comment;
            this.errors = errors;
        }

        public DeletedComment comment() {
            return comment;
        }

        public List<DeleteCommentError> errors() {
            return errors;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeObject(FIELDS[1], comment != null ? comment.marshaller() : null);
                    // Each error is written as an object by its own marshaller, in list order.
                    writer.writeList(FIELDS[2], errors, new ResponseWriter.ListWriter<DeleteCommentError>() {
                        @Override
                        public void write(List<DeleteCommentError> items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (DeleteCommentError item : items) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        /**
         * Reads the three fields in FIELDS order and builds the result; a missing __typename makes
         * the constructor throw NullPointerException.
         */
        public static final class DeleteCommentMapper implements ResponseFieldMapper<DeleteComment> {
            final DeletedComment.DeletedCommentMapper commentMapper = new DeletedComment.DeletedCommentMapper();
            final DeleteCommentError.DeleteCommentErrorMapper errorMapper = new DeleteCommentError.DeleteCommentErrorMapper();

            @Override
            public DeleteComment map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                DeletedComment comment = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<DeletedComment>() {
                    @Override
                    public DeletedComment read(ResponseReader reader) {
                        return commentMapper.map(reader);
                    }
                });
                // Each list item is read as an object and mapped by errorMapper into a
                // DeleteCommentError, keeping the order of the reply.
                List<DeleteCommentError> errors = reader.readList(FIELDS[2], new ResponseReader.ListReader<DeleteCommentError>() {
                    @Override
                    public DeleteCommentError read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<DeleteCommentError>() {
                            @Override
                            public DeleteCommentError read(ResponseReader reader) {
                                return errorMapper.map(reader);
                            }
                        });
                    }
                });
                return new DeleteComment(typename, comment, errors);
            }
        }
    }

    /**
     * The deleted comment as read back: id and item_id are required, and user is optional.
     */
    public static class DeletedComment {
        /**
         * id and item_id use the ID custom type, so the casts to ResponseField.CustomTypeField in
         * the marshaller and mapper rely on entries 1 and 2 staying custom-type fields.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("item_id", "item_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String id;
        /**
         * Java-style name for the item_id response field; the item_id() accessor keeps the
         * response name.
         */
        final String itemId;
        final DeletedCommentUser user;

        /**
         * Throws NullPointerException naming the missing field if typename, id or itemId is null;
         * user alone may be null.
         */
        public DeletedComment(String typename, String id, String itemId, DeletedCommentUser user) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.itemId = Utils.checkNotNull(itemId, "item_id == null");
            this.user = user;
        }

        public String id() {
            return id;
        }

        public String item_id() {
            return itemId;
        }

        public DeletedCommentUser user() {
            return user;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], itemId);
                    writer.writeObject(FIELDS[3], user != null ? user.marshaller() : null);
                }
            };
        }

        public static final class DeletedCommentMapper implements ResponseFieldMapper<DeletedComment> {
            final DeletedCommentUser.DeletedCommentUserMapper userMapper = new DeletedCommentUser.DeletedCommentUserMapper();

            @Override
            public DeletedComment map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                // The cast is needed because readCustomType takes a CustomTypeField; the value is
                // assigned to a String here.
                String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                String itemId = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
                DeletedCommentUser user = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<DeletedCommentUser>() {
                    @Override
                    public DeletedCommentUser read(ResponseReader reader) {
                        return userMapper.map(reader);
                    }
                });
                return new DeletedComment(typename, id, itemId, user);
            }
        }
    }

    /**
     * Author fields of the deleted comment; displayName is the only optional one.
     */
    public static class DeletedCommentUser {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("username", "username", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("displayName", "displayName", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String id;
        final String username;
        final String displayName;

        public DeletedCommentUser(String typename, String id, String username, String displayName) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.username = Utils.checkNotNull(username, "username == null");
            this.displayName = displayName;
        }

        public String id() {
            return id;
        }

        public String username() {
            return username;
        }

        public String displayName() {
            return displayName;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                    writer.writeString(FIELDS[2], username);
                    writer.writeString(FIELDS[3], displayName);
                }
            };
        }

        public static final class DeletedCommentUserMapper implements ResponseFieldMapper<DeletedCommentUser> {
            @Override
            public DeletedCommentUser map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                // Reads the remaining fields as arguments in order: username at index 2, which
                // must not be null, then displayName at index 3, which may be null.
                return new DeletedCommentUser(typename, id, reader.readString(FIELDS[2]), reader.readString(FIELDS[3]));
            }
        }
    }

    /**
     * One error from the reply, holding a translation key; both of its fields are required.
     */
    public static class DeleteCommentError {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("translation_key", "translation_key", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String translationKey;

        public DeleteCommentError(String typename, String translationKey) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
        }

        public String translationKey() {
            return translationKey;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], translationKey);
                }
            };
        }

        public static final class DeleteCommentErrorMapper implements ResponseFieldMapper<DeleteCommentError> {
            @Override
            public DeleteCommentError map(ResponseReader reader) {
                // Reads typename and then translation_key, in FIELDS order; a null in either makes
                // the constructor throw NullPointerException.
                return new DeleteCommentError(reader.readString(FIELDS[0]), reader.readString(FIELDS[1]));
            }
        }
    }
}
