/*
 * Defines a GraphQL mutation that calls createDontAgree with an item id, an item type and an
 * optional message, then decodes what the server returns. A caller builds it through Builder or
 * the constructor, which fill a Variables object; the client sends queryDocument with those
 * variables and parses the reply through responseFieldMapper. That mapper is DataMapper, which
 * hands off to CreateDontAgreeMapper, which in turn uses DontAgreeItemMapper (and UserMapper) and
 * ErrorMapper to build immutable value objects. Each response class has a static FIELDS array that
 * its mapper reads with and its marshaller writes with, both by array position. Each value class
 * caches its hashCode and toString lazily.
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
import com.sylavel.api.content.input.ResourceType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Its only per-instance state is the Variables built in the constructor. The nested response
 * classes are static, so a decoded Data holds no link back to the mutation that produced it.
 */
public final class DontAgreeMutation implements Mutation {
    /**
     * Shared by all instances and returned by name(). Its text matches the operation name written
     * in queryDocument.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "DonotAgree";
        }
    };
    private final Variables variables;

    /**
     * All three arguments must be non-null, and Utils.checkNotNull throws NullPointerException
     * otherwise. To leave the message out, pass Input.absent() rather than null.
     */
    public DontAgreeMutation(String commentID, Input<String> message, ResourceType itemType) {
        Utils.checkNotNull(commentID, "commentID == null");
        Utils.checkNotNull(message, "message == null");
        Utils.checkNotNull(itemType, "itemType == null");
        this.variables = new Variables(commentID, message, itemType);
    }

    /**
     * The returned Builder starts with message set to Input.absent(), so a caller who never calls
     * message() sends no message variable.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the argument unchanged, so callers receive the decoded Data exactly as DataMapper
     * built it.
     */
    public Data wrapData(Data data) {
        return data;
    }

    // Raw Mutation contract: forwards to the typed overload.
    @Override
    public Object wrapData(Operation.Data data) {
        // Throws ClassCastException if handed an Operation.Data that is not this class's Data.
        return wrapData((Data) data);
    }

    @Override
    public String queryDocument() {
        // The variable names and types here ($commentID ID!, $message String, $itemType
        // ACTION_ITEM_TYPE!) must match the keys that Variables writes and the variableName
        // entries in Data.FIELDS. Each selected field has a matching FIELDS entry in a nested
        // class. Adding or dropping a field here therefore also needs a FIELDS entry, a mapper
        // read and a marshaller write.
        return "mutation DonotAgree($commentID: ID!, $message: String, $itemType: ACTION_ITEM_TYPE!) {\n" +
                "  createDontAgree(dontagree: {item_id: $commentID, item_type: $itemType, message: $message}) {\n" +
                "    __typename\n" +
                "    dontagree {\n" +
                "      __typename\n" +
                "      id\n" +
                "      message\n" +
                "      created_at\n" +
                "      user {\n" +
                "        __typename\n" +
                "        id\n" +
                "        username\n" +
                "        displayName\n" +
                "      }\n" +
                "    }\n" +
                "    errors {\n" +
                "      __typename\n" +
                "      translation_key\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }

    @Override
    public Operation.Variables variables() {
        // Returns the one Variables instance created in the constructor, not a fresh copy.
        return getVariables();
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // Each call builds a new DataMapper, which creates its own chain of nested mappers.
        return new Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        // The same constant for every instance, whatever the variables hold.
        return "ef243fedbd82820e6caf8d4f42b82462ab795b64740fd6ca876605170e4817ec";
    }

    public Variables getVariables() {
        return this.variables;
    }

    /**
     * Within this file the name Error means this nested class, not java.lang.Error. Each instance
     * is one entry of the errors list, and both of its fields are required.
     */
    public static class Error {
        final String typename;
        final String translationKey;
        /**
         * The fourth argument, false, marks both fields as non-optional. The marshaller and
         * ErrorMapper address the fields by index (0 is __typename, 1 is translation_key), so
         * reordering this array breaks both.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("translation_key", "translation_key", null, false, Collections.<ResponseField.Condition>emptyList())
        };
        /**
         * These are lazy caches for toString and hashCode. Being transient, they are not
         * serialized and get recomputed after deserialization.
         */
        private volatile transient String toStringValue;
        private volatile transient int hashCodeValue;
        private volatile transient boolean hashCodeComputed;

        public Error(String typename, String translationKey) {
            // A null read from a required response field ends here with NullPointerException
            // carrying this message.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
        }

        public String getTranslationKey() {
            return this.translationKey;
        }

        public ResponseFieldMarshaller marshaller() {
            // Writes the two fields back in FIELDS order, mirroring what ErrorMapper.decode reads.
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], Error.this.typename);
                    writer.writeString(FIELDS[1], Error.this.translationKey);
                }
            };
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Error) {
                Error that = (Error) o;
                // The constructor guarantees both fields are non-null, so they are compared
                // directly with no null checks.
                return this.typename.equals(that.typename) && this.translationKey.equals(that.translationKey);
            } else {
                return false;
            }
        }

        public int hashCode() {
            // Computed once and then reused. Each field hash is folded in by multiplying by
            // 1000003 and then XORing, with int overflow wrapping. If both field hashes were 0,
            // the result would be 1000003 * 1000003 wrapped to int, which is -721379959.
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.translationKey.hashCode();
                // The value is stored before the flag. Both are volatile, so a thread that sees
                // the flag as true also sees the value. Swapping the two writes could let another
                // thread return the default 0.
                this.hashCodeValue = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeValue;
        }

        @Override
        public String toString() {
            // The fields are final, so the cached text never goes stale. Two threads may both
            // build it, but they produce identical strings.
            if (this.toStringValue == null) {
                this.toStringValue = "Error{" +
                        "__typename=" + this.typename + ", " +
                        "translation_key=" + this.translationKey +
                        "}";
            }

            return this.toStringValue;
        }

        public static final class ErrorMapper implements ResponseFieldMapper<Error> {
            @Override
            public Error map(ResponseReader reader) {
                return decode(reader);
            }

            /**
             * Reads each field by its FIELDS position and passes the values to the constructor,
             * which rejects either one if it is null.
             */
            public Error decode(ResponseReader reader) {
                String __typename = reader.readString(FIELDS[0]);
                String translationKey = reader.readString(FIELDS[1]);
                return new Error(__typename, translationKey);
            }
        }
    }

    /**
     * One user nested in the returned item. __typename, id and username are required, while
     * displayName is the only field that may be null.
     */
    public static class User {
        final String typename;
        final String id;
        final String username;
        final String displayName;
        /**
         * Index 1 is built with forCustomType and CustomType.ID, which is why the marshaller and
         * UserMapper cast it to ResponseField.CustomTypeField. The true on index 3 marks
         * displayName as optional.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("username", "username", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("displayName", "displayName", null, true, Collections.<ResponseField.Condition>emptyList())
        };
        private volatile transient String toStringValue;
        private volatile transient int hashCodeValue;
        private volatile transient boolean hashCodeComputed;

        public User(String typename, String id, String username, String displayName) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.username = Utils.checkNotNull(username, "username == null");
            // Not checked, because displayName is optional in FIELDS.
            this.displayName = displayName;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], User.this.typename);
                    // The cast holds only while FIELDS[1] is the forCustomType entry. Moving that
                    // entry would throw ClassCastException here and in UserMapper.decode.
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], User.this.id);
                    writer.writeString(FIELDS[2], User.this.username);
                    writer.writeString(FIELDS[3], User.this.displayName);
                }
            };
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof User) {
                User that = (User) o;
                // displayName is the one field compared null-safely: two nulls are equal, and a
                // null never equals a non-null value.
                return this.typename.equals(that.typename) && this.id.equals(that.id) && this.username.equals(that.username) && (this.displayName == null ? that.displayName == null : this.displayName.equals(that.displayName));
            } else {
                return false;
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.username.hashCode();
                h *= 1000003;
                // A null displayName contributes 0 to the hash, which matches equals treating two
                // nulls as equal.
                h ^= this.displayName == null ? 0 : this.displayName.hashCode();
                this.hashCodeValue = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeValue;
        }

        @Override
        public String toString() {
            if (this.toStringValue == null) {
                this.toStringValue = "User{" +
                        "__typename=" + this.typename + ", " +
                        "id=" + this.id + ", " +
                        "username=" + this.username + ", " +
                        "displayName=" + this.displayName +
                        "}";
            }

            return this.toStringValue;
        }

        public static final class UserMapper implements ResponseFieldMapper<User> {
            @Override
            public User map(ResponseReader reader) {
                return decode(reader);
            }

            public User decode(ResponseReader reader) {
                String __typename = reader.readString(FIELDS[0]);
                String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                String username = reader.readString(FIELDS[2]);
                // This may be null because FIELDS[3] is optional.
                String displayName = reader.readString(FIELDS[3]);
                return new User(__typename, id, username, displayName);
            }
        }
    }

    /**
     * The object returned inside the payload. Only __typename and id are required; message,
     * createdAt and user may each be null.
     */
    public static class DontAgreeItem {
        final String typename;
        final String id;
        final String message;
        /**
         * Typed as Object because it holds whatever readCustomType yields for CustomType.DATE.
         * equals and hashCode rely on that object's own equals and hashCode.
         */
        final Object createdAt;
        final User user;
        /**
         * Index 1 is a custom ID, index 3 a custom DATE and index 4 the nested user object. The
         * casts in the marshaller and the mapper depend on these positions.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("message", "message", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("created_at", "created_at", null, true, CustomType.DATE, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
        };
        private volatile transient String toStringValue;
        private volatile transient int hashCodeValue;
        private volatile transient boolean hashCodeComputed;

        public DontAgreeItem(String typename, String id, String message, Object createdAt, User user) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.message = message;
            this.createdAt = createdAt;
            this.user = user;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], DontAgreeItem.this.typename);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], DontAgreeItem.this.id);
                    writer.writeString(FIELDS[2], DontAgreeItem.this.message);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], DontAgreeItem.this.createdAt);
                    // When there is no user, null is passed in place of a marshaller, so the user
                    // field is written as null.
                    writer.writeObject(FIELDS[4], DontAgreeItem.this.user != null ? DontAgreeItem.this.user.marshaller() : null);
                }
            };
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof DontAgreeItem) {
                DontAgreeItem that = (DontAgreeItem) o;
                // The three optional fields are compared null-safely, and user is compared field
                // by field through User.equals.
                return this.typename.equals(that.typename) && this.id.equals(that.id) && (this.message == null ? that.message == null : this.message.equals(that.message)) && (this.createdAt == null ? that.createdAt == null : this.createdAt.equals(that.createdAt)) && (this.user == null ? that.user == null : this.user.equals(that.user));
            } else {
                return false;
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.message == null ? 0 : this.message.hashCode();
                h *= 1000003;
                h ^= this.createdAt == null ? 0 : this.createdAt.hashCode();
                h *= 1000003;
                // The nested User.hashCode is folded in, and a missing user contributes 0.
                h ^= this.user == null ? 0 : this.user.hashCode();
                this.hashCodeValue = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeValue;
        }

        @Override
        public String toString() {
            if (this.toStringValue == null) {
                // The label printed is Dontagree, the response field name, rather than the class
                // name.
                this.toStringValue = "Dontagree{" +
                        "__typename=" + this.typename + ", " +
                        "id=" + this.id + ", " +
                        "message=" + this.message + ", " +
                        "created_at=" + this.createdAt + ", " +
                        "user=" + this.user +
                        "}";
            }

            return this.toStringValue;
        }

        public static final class DontAgreeItemMapper implements ResponseFieldMapper<DontAgreeItem> {
            /**
             * Created once per item mapper and reused for every decode call. UserMapper keeps no
             * per-call state.
             */
            final User.UserMapper userMapper = new User.UserMapper();

            @Override
            public DontAgreeItem map(ResponseReader reader) {
                return decode(reader);
            }

            public DontAgreeItem decode(ResponseReader reader) {
                String __typename = reader.readString(DontAgreeItem.FIELDS[0]);
                String id = reader.readCustomType((ResponseField.CustomTypeField) DontAgreeItem.FIELDS[1]);
                String message = reader.readString(DontAgreeItem.FIELDS[2]);
                Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) DontAgreeItem.FIELDS[3]);
                // The nested ObjectReader hands the user sub-object to the shared UserMapper. What
                // it returns is passed into the item as-is, null or not.
                User user = reader.readObject(DontAgreeItem.FIELDS[4], new ResponseReader.ObjectReader<User>() {
                    @Override
                    public User read(ResponseReader reader) {
                        return DontAgreeItemMapper.this.userMapper.decode(reader);
                    }
                });
                return new DontAgreeItem(__typename, id, message, createdAt, user);
            }
        }
    }

    /**
     * The payload of the createDontAgree field. __typename is required, but dontagree and errors
     * are both optional, so callers must handle either being null.
     */
    public static class CreateDontAgree {
        final String typename;
        final DontAgreeItem dontagree;
        /**
         * Stored by reference: getErrors returns this same list instance.
         */
        final List<Error> errors;
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("dontagree", "dontagree", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("errors", "errors", null, true, Collections.<ResponseField.Condition>emptyList())
        };
        private volatile transient String toStringValue;
        private volatile transient int hashCodeValue;
        private volatile transient boolean hashCodeComputed;

        public CreateDontAgree(String typename, DontAgreeItem dontagree, List<Error> errors) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.dontagree = dontagree;
            this.errors = errors;
        }

        public DontAgreeItem getDontagree() {
            return dontagree;
        }

        public List<Error> getErrors() {
            return errors;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], CreateDontAgree.this.typename);
                    writer.writeObject(FIELDS[1], CreateDontAgree.this.dontagree != null ? CreateDontAgree.this.dontagree.marshaller() : null);
                    // Each list element is cast to Error and written through that Error's own
                    // marshaller, so the written list mirrors what CreateDontAgreeMapper reads.
                    writer.writeList(FIELDS[2], CreateDontAgree.this.errors, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Object item : items) {
                                listItemWriter.writeObject(((Error) item).marshaller());
                            }
                        }
                    });
                }
            };
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof CreateDontAgree) {
                CreateDontAgree that = (CreateDontAgree) o;
                // The errors lists are compared with List.equals, which checks element by element
                // using Error.equals, so order matters.
                return this.typename.equals(that.typename) && (this.dontagree == null ? that.dontagree == null : this.dontagree.equals(that.dontagree)) && (this.errors == null ? that.errors == null : this.errors.equals(that.errors));
            } else {
                return false;
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.dontagree == null ? 0 : this.dontagree.hashCode();
                h *= 1000003;
                // List.hashCode combines the element hashes from Error.hashCode, which keeps it
                // consistent with the list equality above.
                h ^= this.errors == null ? 0 : this.errors.hashCode();
                this.hashCodeValue = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeValue;
        }

        @Override
        public String toString() {
            if (this.toStringValue == null) {
                this.toStringValue = "CreateDontAgree{" +
                        "__typename=" + this.typename + ", " +
                        "dontagree=" + this.dontagree + ", " +
                        "errors=" + this.errors +
                        "}";
            }

            return this.toStringValue;
        }

        public static final class CreateDontAgreeMapper implements ResponseFieldMapper<CreateDontAgree> {
            /**
             * Built once per CreateDontAgreeMapper and reused for each decode, like errorMapper.
             */
            final DontAgreeItem.DontAgreeItemMapper dontagreeMapper = new DontAgreeItem.DontAgreeItemMapper();
            final Error.ErrorMapper errorMapper = new Error.ErrorMapper();

            @Override
            public CreateDontAgree map(ResponseReader reader) {
                return decode(reader);
            }

            public CreateDontAgree decode(ResponseReader reader) {
                String __typename = reader.readString(CreateDontAgree.FIELDS[0]);
                DontAgreeItem dontagree = reader.readObject(CreateDontAgree.FIELDS[1], new ResponseReader.ObjectReader<DontAgreeItem>() {
                    @Override
                    public DontAgreeItem read(ResponseReader reader) {
                        return CreateDontAgreeMapper.this.dontagreeMapper.decode(reader);
                    }
                });
                // The ListReader is called for each element of errors. It decodes the element as
                // an object through the shared ErrorMapper.
                List<Error> errors = reader.readList(CreateDontAgree.FIELDS[2], new ResponseReader.ListReader<Error>() {
                    @Override
                    public Error read(ResponseReader.ListItemReader reader) {
                        return reader.readObject(new ResponseReader.ObjectReader<Error>() {
                            @Override
                            public Error read(ResponseReader reader) {
                                return CreateDontAgreeMapper.this.errorMapper.decode(reader);
                            }
                        });
                    }
                });
                return new CreateDontAgree(__typename, dontagree, errors);
            }
        }
    }

    /**
     * The root of the response. It holds the single required createDontAgree field.
     */
    public static class Data implements Operation.Data {
        final CreateDontAgree createDontAgree;
        /**
         * The argument map mirrors the object literal in queryDocument. Each entry refers to a
         * variable (kind Variable) by variableName, and those names must equal the keys Variables
         * puts in valueMap. The builder capacities 1, 3 and 2 match the number of entries put into
         * each map.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forObject(
                        "createDontAgree",
                        "createDontAgree",
                        new UnmodifiableMapBuilder<String, Object>(1)
                                .put("dontagree", new UnmodifiableMapBuilder<String, Object>(3)
                                        .put("item_id", new UnmodifiableMapBuilder<String, Object>(2)
                                                .put("kind", "Variable")
                                                .put("variableName", "commentID").build())
                                        .put("item_type", new UnmodifiableMapBuilder<String, Object>(2)
                                                .put("kind", "Variable")
                                                .put("variableName", "itemType").build())
                                        .put("message", new UnmodifiableMapBuilder<String, Object>(2)
                                                .put("kind", "Variable")
                                                .put("variableName", "message").build())
                                        .build()
                                )
                                .build(),
                        false,
                        Collections.<ResponseField.Condition>emptyList()
                )
        };

        private volatile transient String toStringValue;
        private volatile transient int hashCodeValue;
        private volatile transient boolean hashCodeComputed;

        public Data(CreateDontAgree createDontAgree) {
            // The field is non-optional, so a null createDontAgree in the response makes decoding
            // fail here with NullPointerException.
            this.createDontAgree = Utils.checkNotNull(createDontAgree, "createDontAgree == null");
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // The constructor guarantees createDontAgree is non-null, so its marshaller is
                    // called without a null check.
                    writer.writeObject(FIELDS[0], Data.this.createDontAgree.marshaller());
                }
            };
        }

        public CreateDontAgree getCreateDontAgree() {
            return createDontAgree;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Data) {
                Data that = (Data) o;
                return this.createDontAgree.equals(that.createDontAgree);
            } else {
                return false;
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                // With one field, h is 1000003 XOR the nested hash. For a nested hash of 5, that
                // gives 1000003 ^ 5 = 1000006.
                h ^= this.createDontAgree.hashCode();
                this.hashCodeValue = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeValue;
        }

        @Override
        public String toString() {
            if (this.toStringValue == null) {
                this.toStringValue = "Data{" +
                        "createDontAgree=" + this.createDontAgree +
                        "}";
            }

            return this.toStringValue;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final CreateDontAgree.CreateDontAgreeMapper createDontAgreeMapper = new CreateDontAgree.CreateDontAgreeMapper();

            @Override
            public Data map(ResponseReader reader) {
                return decode(reader);
            }

            /**
             * Response decoding starts here. Each level reads its own FIELDS and hands nested
             * objects to the next mapper down.
             */
            public Data decode(ResponseReader reader) {
                CreateDontAgree createDontAgree = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateDontAgree>() {
                    @Override
                    public CreateDontAgree read(ResponseReader reader) {
                        return DataMapper.this.createDontAgreeMapper.decode(reader);
                    }
                });
                return new Data(createDontAgree);
            }
        }
    }

    /**
     * Holds the argument values in two forms. valueMap stores the ResourceType itself under
     * itemType, while the marshaller writes the string returned by rawValue().
     */
    public static final class Variables extends Operation.Variables {
        private final String commentID;
        private final Input<String> message;
        private final ResourceType itemType;
        /**
         * Filled once in the constructor and never changed afterward. As a LinkedHashMap, it keeps
         * the order commentID, message, itemType.
         */
        private final transient Map<String, Object> valueMap;

        /**
         * Package-private, and only reached through the DontAgreeMutation constructor, which has
         * already null-checked all three arguments.
         */
        Variables(String commentID, Input<String> message, ResourceType itemType) {
            this.valueMap = new LinkedHashMap<>();
            this.commentID = commentID;
            this.message = message;
            this.itemType = itemType;
            this.valueMap.put("commentID", commentID);
            // The message key is added only when the Input is defined. Input.absent() leaves the
            // key out, while Input.fromNullable(null) is defined with a null value, so the key is
            // present and maps to null.
            if (message.defined) {
                this.valueMap.put("message", message.value);
            }

            this.valueMap.put("itemType", itemType);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view, so callers cannot add or remove variables.
            return Collections.unmodifiableMap(this.valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // commentID is written as the custom ID type, matching $commentID: ID! in the
                    // query.
                    writer.writeCustom("commentID", CustomType.ID, Variables.this.commentID);
                    // Uses the same defined test as the constructor, so the serialized variables
                    // and valueMap agree on whether message is sent. An explicit null is written
                    // as null.
                    if (Variables.this.message.defined) {
                        writer.writeString("message", Variables.this.message.value);
                    }

                    // itemType is sent as its rawValue() string rather than as the enum object.
                    // The constructor chain guarantees itemType is non-null, so this call cannot
                    // hit a null.
                    writer.writeString("itemType", Variables.this.itemType.rawValue());
                }
            };
        }
    }

    /**
     * A mutable, single-use assembler. The setters just store values and return this for chaining,
     * and build() does the validation.
     */
    public static final class Builder {
        private String commentID;
        private Input<String> message;
        private ResourceType itemType;

        Builder() {
            // Defaults to absent so that a builder without a message() call omits the message
            // variable entirely.
            this.message = Input.absent();
        }

        public Builder itemType(ResourceType itemType) {
            this.itemType = itemType;
            return this;
        }

        public Builder commentID(String commentID) {
            this.commentID = commentID;
            return this;
        }

        public Builder message(String message) {
            // fromNullable marks the Input as defined even for null, so message(null) sends an
            // explicit null instead of leaving the variable out.
            this.message = Input.fromNullable(message);
            return this;
        }

        /**
         * commentID and itemType are checked here so that a missing value fails at build time.
         * message needs no check because the constructor above always gives it a value.
         */
        public DontAgreeMutation build() {
            Utils.checkNotNull(this.commentID, "commentID == null");
            Utils.checkNotNull(this.itemType, "itemType == null");
            return new DontAgreeMutation(this.commentID, this.message, this.itemType);
        }
    }
}
