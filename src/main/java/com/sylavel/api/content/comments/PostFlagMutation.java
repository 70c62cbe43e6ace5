/*
 * Sends the PostFlag GraphQL mutation through Apollo and maps its reply into immutable objects.
 * The mutation files a flag through createFlag, using a comment ID, an item type, a reason and an
 * optional message. Callers pass the four values to the constructor or set them on Builder. The
 * constructor rejects a null comment ID, reason or item type. Variables records the values twice,
 * as an ordered map and as a marshaller, and both leave out message when it was never given.
 * Data.DataMapper reads the createFlag reply and passes nested objects to CreateFlagMapper,
 * FlagMapper, UserMapper and FlagErrorMapper, while each marshaller writes the same tree back
 * using the same FIELDS arrays.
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
import com.sylavel.api.content.input.CustomType;
import com.sylavel.api.content.input.ReportReason;
import com.sylavel.api.content.input.ResourceType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Apollo operation <i>PostFlag</i>: reports a comment or its author with a reason and an optional
 * message, and reads back the created flag or the error translation keys.
 */
public final class PostFlagMutation implements Mutation {
    /**
     * One stateless instance, shared by every PostFlagMutation and returned by name().
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "PostFlag";
        }
    };
    private final Variables variables;

    /**
     * message is the only parameter that is not checked and may be Input.absent(); each of the
     * other three throws NullPointerException naming the parameter when null.
     */
    public PostFlagMutation(String commentID, Input<String> message, ReportReason reason, ResourceType itemType) {
        this.variables = new Variables(Utils.checkNotNull(commentID, "commentID == null"), message,
                Utils.checkNotNull(reason, "reason == null"), Utils.checkNotNull(itemType, "itemType == null"));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The four variables are not passed to createFlag one by one but combined into its single flag
     * input object; Data.FIELDS must describe the same mapping.
     */
    @Override
    public String queryDocument() {
        // message is the only variable declared without !, so it is the only one the document
        // allows to be missing or null.
        return "mutation PostFlag($commentID: ID!, $message: String, $reason: ACTION_REASON!, $itemType: ACTION_ITEM_TYPE!) {\n"
                + "  createFlag(flag: {item_id: $commentID, item_type: $itemType, reason: $reason, message: $message}) {\n"
                + "    __typename\n"
                + "    flag {\n"
                + "      __typename\n"
                + "      id\n"
                + "      user {\n"
                + "        __typename\n"
                + "        id\n"
                + "        username\n"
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
     * Returns the parsed Data unchanged.
     */
    @Override
    public Object wrapData(Operation.Data data) {
        return data;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        return "4a237f49256138697983b296566e6f2b906ee3cefd444fdd6db164558cb9976e";
    }

    /**
     * message starts as Input.absent(), so a builder whose message() is never called sends no
     * message variable at all; the other fields start null.
     */
    public static final class Builder {
        private String commentID;
        private Input<String> message = Input.absent();
        private ReportReason reason;
        private ResourceType itemType;

        Builder() {
        }

        /**
         * Sets the value stored as commentID, which the query passes as the flag's item_id.
         */
        public Builder commentId(String commentID) {
            this.commentID = commentID;
            return this;
        }

        /**
         * Input.fromNullable marks the value as defined even when it is null, so message(null)
         * sends an explicit null instead of leaving the variable out.
         */
        public Builder message(String message) {
            this.message = Input.fromNullable(message);
            return this;
        }

        public Builder reason(ReportReason reason) {
            this.reason = reason;
            return this;
        }

        public Builder itemType(ResourceType itemType) {
            this.itemType = itemType;
            return this;
        }

        /**
         * Throws NullPointerException from the constructor if commentId, reason or itemType was
         * never set; message may stay unset.
         */
        public PostFlagMutation build() {
            return new PostFlagMutation(commentID, message, reason, itemType);
        }
    }

    /**
     * Holds the four values and exposes them as an ordered map and as a marshaller, and the two
     * agree on which variables are present.
     */
    public static final class Variables extends Operation.Variables {
        private final String commentID;
        private final Input<String> message;
        private final ReportReason reason;
        private final ResourceType itemType;
        /**
         * LinkedHashMap keeps insertion order, so the map lists commentID, then message if
         * defined, then reason and itemType.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(String commentID, Input<String> message, ReportReason reason, ResourceType itemType) {
            this.commentID = commentID;
            this.message = message;
            this.reason = reason;
            this.itemType = itemType;
            valueMap.put("commentID", commentID);
            // An absent message adds no key, while a defined null message adds the key with a null
            // value. For example, a builder with no message() call yields three keys, and
            // message(null) yields four.
            if (message.defined) {
                valueMap.put("message", message.value);
            }
            valueMap.put("reason", reason);
            valueMap.put("itemType", itemType);
        }

        /**
         * Read-only view of the map, so callers cannot add or remove variables.
         */
        @Override
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // commentID is written through the ID custom type, matching the $commentID:
                    // ID! declaration.
                    writer.writeCustom("commentID", CustomType.ID, commentID);
                    // Uses the same defined test as the constructor, so the written JSON and
                    // valueMap() agree on whether message appears.
                    if (message.defined) {
                        writer.writeString("message", message.value);
                    }
                    // The enums are sent as their raw string values; reason and itemType are
                    // non-null here because the constructor checked them.
                    writer.writeString("reason", reason.rawValue());
                    writer.writeString("itemType", itemType.rawValue());
                }
            };
        }
    }

    /**
     * Root of the reply; it holds only the createFlag field, which may be null.
     */
    public static class Data implements Operation.Data {
        /**
         * Describes createFlag's single flag argument as an object whose four entries each refer
         * to an operation variable, matching the object literal in queryDocument().
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("createFlag", "createFlag", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("flag", new UnmodifiableMapBuilder<String, Object>(4)
                                .put("item_id", variable("commentID"))
                                .put("item_type", variable("itemType"))
                                .put("reason", variable("reason"))
                                .put("message", variable("message"))
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        final CreateFlag createFlag;

        public Data(CreateFlag createFlag) {
            this.createFlag = createFlag;
        }

        /**
         * Builds the two-entry map that marks an argument as a reference to the named operation
         * variable; it is called while FIELDS is initialised.
         */
        private static Map<String, Object> variable(String name) {
            return new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", name).build();
        }

        public CreateFlag createFlag() {
            return createFlag;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes null for the field when createFlag is null instead of calling its
                    // marshaller.
                    writer.writeObject(FIELDS[0], createFlag != null ? createFlag.marshaller() : null);
                }
            };
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final CreateFlag.CreateFlagMapper createFlagMapper = new CreateFlag.CreateFlagMapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateFlag>() {
                    @Override
                    public CreateFlag read(ResponseReader reader) {
                        return createFlagMapper.map(reader);
                    }
                }));
            }
        }
    }

    /**
     * Result of the <i>createFlag</i> field: the flag, or the errors that stopped it.
     */
    public static class CreateFlag {
        /**
         * Indexes 0 to 2 are __typename, flag and errors; the marshaller and the mapper both rely
         * on this order.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("flag", "flag", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("errors", "errors", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final Flag flag;
        final List<FlagError> errors;

        /**
         * Only typename is checked. For example, a reply with flag null and one error yields a
         * CreateFlag with no flag and a one-element errors list.
         */
        public CreateFlag(String typename, Flag flag, List<FlagError> errors) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.flag = flag;
            this.errors = errors;
        }

        public Flag flag() {
            return flag;
        }

        public List<FlagError> errors() {
            return errors;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeObject(FIELDS[1], flag != null ? flag.marshaller() : null);
                    // Each FlagError is written as an object by its own marshaller, in list order.
                    writer.writeList(FIELDS[2], errors, new ResponseWriter.ListWriter<FlagError>() {
                        @Override
                        public void write(List<FlagError> items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (FlagError item : items) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        /**
         * Holds one mapper per child type; both hold no per-reply state and are reused across
         * map() calls.
         */
        public static final class CreateFlagMapper implements ResponseFieldMapper<CreateFlag> {
            final Flag.FlagMapper flagMapper = new Flag.FlagMapper();
            final FlagError.FlagErrorMapper errorMapper = new FlagError.FlagErrorMapper();

            @Override
            public CreateFlag map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                Flag flag = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Flag>() {
                    @Override
                    public Flag read(ResponseReader reader) {
                        return flagMapper.map(reader);
                    }
                });
                // Reads each list element as an object through errorMapper, keeping the order of
                // the reply.
                List<FlagError> errors = reader.readList(FIELDS[2], new ResponseReader.ListReader<FlagError>() {
                    @Override
                    public FlagError read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<FlagError>() {
                            @Override
                            public FlagError read(ResponseReader reader) {
                                return errorMapper.map(reader);
                            }
                        });
                    }
                });
                return new CreateFlag(typename, flag, errors);
            }
        }
    }

    /**
     * The created flag: id is required, and user is optional.
     */
    public static class Flag {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String id;
        final User user;

        /**
         * Throws NullPointerException naming typename or id if either is missing; user may be
         * null.
         */
        public Flag(String typename, String id, User user) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.user = user;
        }

        public String id() {
            return id;
        }

        public User user() {
            return user;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                    writer.writeObject(FIELDS[2], user != null ? user.marshaller() : null);
                }
            };
        }

        public static final class FlagMapper implements ResponseFieldMapper<Flag> {
            final User.UserMapper userMapper = new User.UserMapper();

            @Override
            public Flag map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                // The cast is needed because readCustomType takes a CustomTypeField, and FIELDS[1]
                // is built with forCustomType.
                String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                User user = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<User>() {
                    @Override
                    public User read(ResponseReader reader) {
                        return userMapper.map(reader);
                    }
                });
                return new Flag(typename, id, user);
            }
        }
    }

    /**
     * The user who made the flag.
     */
    public static class User {
        /**
         * All three fields are declared required, and the constructor enforces this with null
         * checks.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("username", "username", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String id;
        final String username;

        public User(String typename, String id, String username) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.username = Utils.checkNotNull(username, "username == null");
        }

        public String id() {
            return id;
        }

        public String username() {
            return username;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                    writer.writeString(FIELDS[2], username);
                }
            };
        }

        public static final class UserMapper implements ResponseFieldMapper<User> {
            @Override
            public User map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                // username is read last, at index 2; a null value makes the constructor throw.
                return new User(typename, id, reader.readString(FIELDS[2]));
            }
        }
    }

    /**
     * One error from createFlag, holding a translation key; both of its fields are required.
     */
    public static class FlagError {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("translation_key", "translation_key", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String translationKey;

        public FlagError(String typename, String translationKey) {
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

        public static final class FlagErrorMapper implements ResponseFieldMapper<FlagError> {
            @Override
            public FlagError map(ResponseReader reader) {
                // Reads typename and then translation_key, in FIELDS order; a null in either makes
                // the constructor throw NullPointerException.
                return new FlagError(reader.readString(FIELDS[0]), reader.readString(FIELDS[1]));
            }
        }
    }
}
