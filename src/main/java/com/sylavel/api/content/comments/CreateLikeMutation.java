/*
 * Apollo GraphQL mutation that likes an item: the ItemIdVariables input is sent as the single
 * variable "input", and the response is read into nested value classes. Each class pairs a FIELDS
 * array with a marshaller that writes fields and a Mapper that reads them, both by index into that
 * array, so array order, write order and read order must stay aligned. Data holds an optional
 * CreateLike, which holds an optional Like with an optional LikeUser and an optional list of
 * CreateLikeError. Constructors check required fields with Utils.checkNotNull, so a response
 * missing one fails during mapping.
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
 * Apollo operation <i>CreateLike</i>: likes an item (a comment) by its id and reads back the new
 * like (its id, the item liked and the user who liked it) or the error translation keys.
 */
public final class CreateLikeMutation implements Mutation {
    /**
     * The name Apollo reports for this operation, which matches the operation name in
     * queryDocument.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "CreateLike";
        }
    };
    /**
     * Built once from the constructor's input and returned by variables().
     */
    private final Variables variables;

    public CreateLikeMutation(ItemIdVariables input) {
        // A null input throws at construction, so the mutation cannot be built without one.
        this.variables = new Variables(Utils.checkNotNull(input, "input == null"));
    }

    /**
     * The builder only collects the input; build() passes it to the constructor, so it throws when
     * no input was set.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String queryDocument() {
        // Each object selection asks for __typename, which the value classes' constructors
        // require.
        return "mutation CreateLike($input: ItemIdVariables!) {\n"
                + "  createLike(input: $input) {\n"
                + "    __typename\n"
                + "    like {\n"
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
        // A new mapper per call, which turns the response into Data.
        return new Data.DataMapper();
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // Data is returned as is, with no wrapping type.
        return data;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        // A fixed id string for this operation, returned unchanged.
        return "d85adf88c546c8ad8e1ea5a2ce8b0e71c7af556dc4056352f0fbd4eeab8792ec";
    }

    public static final class Builder {
        private ItemIdVariables input;

        Builder() {
        }

        public Builder input(ItemIdVariables input) {
            this.input = input;
            return this;
        }

        public CreateLikeMutation build() {
            return new CreateLikeMutation(input);
        }
    }

    public static final class Variables extends Operation.Variables {
        private final ItemIdVariables input;

        Variables(ItemIdVariables input) {
            this.input = input;
        }

        @Override
        public Map<String, Object> valueMap() {
            // The only variable, named "input" to match $input in the document.
            return Collections.<String, Object>singletonMap("input", input);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the input through its own marshaller, so ItemIdVariables decides its
                    // field layout.
                    writer.writeObject("input", input.marshaller());
                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The createLike field takes its input argument from the variable of that name; the true
         * flag marks the field optional, so a null result is allowed.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("createLike", "createLike", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "input")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        final CreateLike createLike;

        public Data(CreateLike createLike) {
            this.createLike = createLike;
        }

        public CreateLike createLike() {
            return createLike;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null createLike is written as null rather than skipped.
                    writer.writeObject(FIELDS[0], createLike != null ? createLike.marshaller() : null);
                }
            };
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final CreateLike.CreateLikeMapper createLikeMapper = new CreateLike.CreateLikeMapper();

            @Override
            public Data map(ResponseReader reader) {
                // Reads FIELDS[0] and hands the nested object to CreateLikeMapper.
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateLike>() {
                    @Override
                    public CreateLike read(ResponseReader reader) {
                        return createLikeMapper.map(reader);
                    }
                }));
            }
        }
    }

    /**
     * Result of the <i>createLike</i> field.
     */
    public static class CreateLike {
        /**
         * Indexes 0 to 2 are shared by the marshaller and the mapper; typename is required, while
         * like and errors may be absent.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("like", "like", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("errors", "errors", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final Like like;
        final List<CreateLikeError> errors;

        public CreateLike(String typename, Like like, List<CreateLikeError> errors) {
            // A missing __typename throws here, during mapping.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            // Like and errors are both nullable, so a response can carry a like, errors, or
            // neither.
            this.like = like;
            this.errors = errors;
        }

        public Like like() {
            return like;
        }

        public List<CreateLikeError> errors() {
            return errors;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeObject(FIELDS[1], like != null ? like.marshaller() : null);
                    // Each error item is written through its own marshaller, in list order.
                    writer.writeList(FIELDS[2], errors, new ResponseWriter.ListWriter<CreateLikeError>() {
                        @Override
                        public void write(List<CreateLikeError> items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (CreateLikeError item : items) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        public static final class CreateLikeMapper implements ResponseFieldMapper<CreateLike> {
            final Like.LikeMapper likeMapper = new Like.LikeMapper();
            final CreateLikeError.CreateLikeErrorMapper errorMapper = new CreateLikeError.CreateLikeErrorMapper();

            @Override
            public CreateLike map(ResponseReader reader) {
                // Reads in FIELDS order: typename, then like, then the errors list.
                String typename = reader.readString(FIELDS[0]);
                Like like = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Like>() {
                    @Override
                    public Like read(ResponseReader reader) {
                        return likeMapper.map(reader);
                    }
                });
                // Each list item is an object read by the shared errorMapper.
                List<CreateLikeError> errors = reader.readList(FIELDS[2], new ResponseReader.ListReader<CreateLikeError>() {
                    @Override
                    public CreateLikeError read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<CreateLikeError>() {
                            @Override
                            public CreateLikeError read(ResponseReader reader) {
                                return errorMapper.map(reader);
                            }
                        });
                    }
                });
                return new CreateLike(typename, like, errors);
            }
        }
    }

    public static class Like {
        /**
         * id and item_id are read as the ID custom type and are required; only user may be null.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("item_id", "item_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String id;
        final String itemId;
        final LikeUser user;

        public Like(String typename, String id, String itemId, LikeUser user) {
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

        public LikeUser user() {
            return user;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The cast is needed because writeCustom takes a CustomTypeField, which
                    // forCustomType builds.
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], itemId);
                    writer.writeObject(FIELDS[3], user != null ? user.marshaller() : null);
                }
            };
        }

        public static final class LikeMapper implements ResponseFieldMapper<Like> {
            final LikeUser.LikeUserMapper userMapper = new LikeUser.LikeUserMapper();

            @Override
            public Like map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                // The ID custom type fields are read into Strings, which the constructor then
                // checks for null.
                String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                String itemId = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
                LikeUser user = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<LikeUser>() {
                    @Override
                    public LikeUser read(ResponseReader reader) {
                        return userMapper.map(reader);
                    }
                });
                return new Like(typename, id, itemId, user);
            }
        }
    }

    public static class LikeUser {
        /**
         * username is required, while displayName may be null.
         */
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

        public LikeUser(String typename, String id, String username, String displayName) {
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

        public static final class LikeUserMapper implements ResponseFieldMapper<LikeUser> {
            @Override
            public LikeUser map(ResponseReader reader) {
                String typename = reader.readString(FIELDS[0]);
                String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                // username and displayName are read inside the constructor call, after id, which
                // keeps FIELDS order.
                return new LikeUser(typename, id, reader.readString(FIELDS[2]), reader.readString(FIELDS[3]));
            }
        }
    }

    public static class CreateLikeError {
        /**
         * Both fields are required; an error carries only its translation key.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("translation_key", "translation_key", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String translationKey;

        public CreateLikeError(String typename, String translationKey) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            // A missing translation key throws during mapping.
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

        public static final class CreateLikeErrorMapper implements ResponseFieldMapper<CreateLikeError> {
            @Override
            public CreateLikeError map(ResponseReader reader) {
                // Arguments are evaluated left to right, which matches FIELDS order.
                return new CreateLikeError(reader.readString(FIELDS[0]), reader.readString(FIELDS[1]));
            }
        }
    }
}
