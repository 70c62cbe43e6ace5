/*
 * Sends a GraphQL mutation that removes a like from the comment identified by a single ID
 * variable, and maps the reply into value objects with final fields. Callers create the operation
 * through the constructor or the Builder; both reject a null comment id, and Variables holds that
 * id as a name-keyed map and writes it as an ID custom scalar. responseFieldMapper returns a
 * DataMapper that parses from the top down: Data reads the deleteLikeAction object, its mapper
 * reads __typename and the errors list, and ErrorMapper builds each list item. Each value type
 * also has a marshaller that writes the same fields back, using the same FIELDS array as its
 * mapper.
 */
package com.sylavel.api.content.comments;

import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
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
import com.sylavel.api.content.input.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GraphQL mutation <i>DeleteLikeAction</i>: removes a like from a comment.
 */
public final class DeleteLikeActionMutation implements Mutation {

    /**
     * The name returned here matches the operation name in queryDocument; name() returns this one
     * shared instance.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "DeleteLikeAction";
        }
    };

    private final Variables variables;

    /**
     * Rejects a null id up front, so Variables and its marshaller never receive null; an empty
     * string is not checked and passes through.
     */
    public DeleteLikeActionMutation(String comment_id) {
        Utils.checkNotNull(comment_id, "comment_id == null");
        variables = new Variables(comment_id);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Identity: the parsed Data is itself the caller-facing result.
     */
    public Data wrapData(Data data) {
        return data;
    }

    /**
     * Bridge for the generic interface; the cast assumes the data came from this operation's
     * DataMapper, and any other Data type throws ClassCastException.
     */
    @Override
    public Object wrapData(Operation.Data data) {
        return wrapData((Data) data);
    }

    @Override
    public String queryDocument() {
        // The text must stay in step with the FIELDS arrays below: the input argument id bound to
        // $comment_id matches Data.FIELDS, and the selected __typename, errors and translation_key
        // are the fields the mappers read.
        return "mutation DeleteLikeAction($comment_id: ID!) {\n"
                + "  deleteLikeAction(input: {id: $comment_id}) {\n"
                + "    __typename\n"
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

    /**
     * Returns a new mapper on each call; each one carries its own nested DeleteLikeActionMapper
     * and ErrorMapper.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Returns a fixed identifier string as stored, whatever the variables hold.
     */
    @Override
    public String operationId() {
        return "638a7590813188961c2009703a91f76416e687b7d2cfc8157b31404ede7a5beb";
    }

    public Variables getVariables() {
        return variables;
    }

    /**
     * Fluent path to the same constructor; commentId may be called repeatedly and the last value
     * wins.
     */
    public static final class Builder {
        private String comment_id;

        Builder() {
        }

        public Builder commentId(String comment_id) {
            this.comment_id = comment_id;
            return this;
        }

        /**
         * Checked here as well, so a build without commentId fails with the same message as the
         * constructor.
         */
        public DeleteLikeActionMutation build() {
            Utils.checkNotNull(comment_id, "comment_id == null");
            return new DeleteLikeActionMutation(comment_id);
        }
    }

    /**
     * Holds the single variable in two forms: valueMap for lookup by name and the marshaller for
     * writing the request.
     */
    public static final class Variables extends Operation.Variables {
        private final String comment_id;

        /**
         * Insertion-ordered and filled once in the constructor; transient, so it is skipped by
         * Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(String comment_id) {
            this.comment_id = comment_id;
            valueMap.put("comment_id", comment_id);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view, so they cannot change what the map reports; the view
            // is backed by the same map.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Written as the ID custom scalar, matching the ID! type declared for
                    // $comment_id in the query text.
                    writer.writeCustom("comment_id", CustomType.ID, comment_id);
                }
            };
        }
    }

    /**
     * Result of the <i>deleteLikeAction</i> mutation field.
     */
    public static class DeleteLikeAction {
        /**
         * Index 0 is the required __typename and index 1 the optional errors list; the marshaller
         * and the mapper both address fields by these positions, so a reordering must be reflected
         * in both.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forList("errors", "errors", null, true, Collections.emptyList())
        };

        final String typename;
        final List<DeleteLikeActionMutation.Error> errors;

        /**
         * Caches for derived values; they stay valid for the object's life because typename and
         * the errors reference are final.
         */
        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        /**
         * __typename must be present; errors may be null when the response has none, and the
         * methods below treat null as a distinct value.
         */
        public DeleteLikeAction(String typename, List<DeleteLikeActionMutation.Error> errors) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.errors = errors;
        }

        public List<DeleteLikeActionMutation.Error> getErrors() {
            return this.errors;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // Writes the list item by item through each Error's own marshaller; a null
                    // errors list is passed to the writer as is.
                    writer.writeList(FIELDS[1], errors, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                            for (DeleteLikeActionMutation.Error item : (List<DeleteLikeActionMutation.Error>) items) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof DeleteLikeAction) {
                DeleteLikeAction that = (DeleteLikeAction) o;
                // Null-safe on errors: two results with null lists are equal, while a null list
                // and an empty list are not.
                return this.typename.equals(that.typename)
                        && (this.errors == null ? that.errors == null : this.errors.equals(that.errors));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The value is stored before the volatile flag is set, so a thread that sees the flag
            // also sees the value; concurrent first calls may both compute it but get the same
            // number. Example with errors null: h goes 1, then 1000003, then 1000003 ^
            // typename.hashCode(), then that times 1000003 with int overflow wrapping, then xor 0.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (errors == null) ? 0 : errors.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            // Built once on first use; a null errors list prints as "errors=null".
            if (cachedToString == null) {
                cachedToString = "DeleteLikeAction{"
                        + "__typename=" + typename + ", "
                        + "errors=" + errors
                        + "}";
            }
            return cachedToString;
        }

        public static final class DeleteLikeActionMapper implements ResponseFieldMapper<DeleteLikeAction> {
            /**
             * One ErrorMapper is shared by every list item this mapper reads.
             */
            final DeleteLikeActionMutation.Error.ErrorMapper errorMapper = new DeleteLikeActionMutation.Error.ErrorMapper();

            @Override
            public DeleteLikeAction map(ResponseReader reader) {
                // Fields are read in FIELDS order: __typename first, then the errors list.
                final String typename = reader.readString(FIELDS[0]);
                // Each list element is read as a nested object and handed to errorMapper; the
                // resulting list, or whatever the reader returns for an absent field, goes
                // straight into the constructor.
                final List<DeleteLikeActionMutation.Error> errors = reader.readList(FIELDS[1], new ResponseReader.ListReader<DeleteLikeActionMutation.Error>() {
                    @Override
                    public DeleteLikeActionMutation.Error read(ResponseReader.ListItemReader reader) {
                        return reader.readObject(new ResponseReader.ObjectReader<DeleteLikeActionMutation.Error>() {
                            @Override
                            public DeleteLikeActionMutation.Error read(ResponseReader reader) {
                                return errorMapper.map(reader);
                            }
                        });
                    }
                });
                return new DeleteLikeAction(typename, errors);
            }
        }
    }

    public static class Error {
        /**
         * Both fields are declared required, and the constructor enforces this by rejecting null.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("translation_key", "translation_key", null, false, Collections.emptyList())
        };

        final String typename;
        final String translation_key;

        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        /**
         * A response missing translation_key fails here instead of yielding an Error with a null
         * key.
         */
        public Error(String typename, String translation_key) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.translation_key = Utils.checkNotNull(translation_key, "translation_key == null");
        }

        public String getTranslationKey() {
            return this.translation_key;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], translation_key);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Error) {
                Error that = (Error) o;
                // No null checks are needed because the constructor guarantees both fields are
                // non-null.
                return this.typename.equals(that.typename)
                        && this.translation_key.equals(that.translation_key);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same caching as DeleteLikeAction.hashCode: two rounds of multiply-by-1000003 then
            // xor, over typename and translation_key.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= translation_key.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Error{"
                        + "__typename=" + typename + ", "
                        + "translation_key=" + translation_key
                        + "}";
            }
            return cachedToString;
        }

        public static final class ErrorMapper implements ResponseFieldMapper<Error> {
            @Override
            public Error map(ResponseReader reader) {
                // Read in FIELDS order; if either string is missing, the constructor fails and no
                // partial Error is produced.
                final String typename = reader.readString(FIELDS[0]);
                final String translation_key = reader.readString(FIELDS[1]);
                return new Error(typename, translation_key);
            }
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Declares the deleteLikeAction field with its input argument, where id refers to the
         * variable comment_id instead of a literal, mirroring input: {id: $comment_id} in the
         * query text; the trailing true marks the field optional.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forObject("deleteLikeAction", "deleteLikeAction", new UnmodifiableMapBuilder(1)
                        .put("input", new UnmodifiableMapBuilder(1)
                                .put("id", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "comment_id").build()).build()).build(), true, Collections.emptyList())
        };

        final DeleteLikeActionMutation.DeleteLikeAction deleteLikeAction;

        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        /**
         * Accepts null because the field is optional; getDeleteLikeAction then returns null.
         */
        public Data(DeleteLikeActionMutation.DeleteLikeAction deleteLikeAction) {
            this.deleteLikeAction = deleteLikeAction;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null result is written as a null object instead of calling a marshaller on
                    // it.
                    writer.writeObject(FIELDS[0], deleteLikeAction != null ? deleteLikeAction.marshaller() : null);
                }
            };
        }

        public DeleteLikeActionMutation.DeleteLikeAction getDeleteLikeAction() {
            return this.deleteLikeAction;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Equal when both results are null or both are equal DeleteLikeAction values.
                return (this.deleteLikeAction == null ? that.deleteLikeAction == null : this.deleteLikeAction.equals(that.deleteLikeAction));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // With a null result the hash is 1 times 1000003 xor 0, which is 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (deleteLikeAction == null) ? 0 : deleteLikeAction.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            // Built once; a null result prints as "deleteLikeAction=null".
            if (cachedToString == null) {
                cachedToString = "Data{"
                        + "deleteLikeAction=" + deleteLikeAction
                        + "}";
            }
            return cachedToString;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            /**
             * Top of the mapper chain: this mapper delegates to DeleteLikeActionMapper, which in
             * turn delegates to ErrorMapper.
             */
            final DeleteLikeActionMutation.DeleteLikeAction.DeleteLikeActionMapper deleteLikeActionMapper = new DeleteLikeActionMutation.DeleteLikeAction.DeleteLikeActionMapper();

            @Override
            public Data map(ResponseReader reader) {
                // Parses the nested object by delegating to deleteLikeActionMapper; whatever
                // readObject returns, including null, is stored in Data.
                final DeleteLikeActionMutation.DeleteLikeAction deleteLikeAction = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<DeleteLikeActionMutation.DeleteLikeAction>() {
                    @Override
                    public DeleteLikeActionMutation.DeleteLikeAction read(ResponseReader reader) {
                        return deleteLikeActionMapper.map(reader);
                    }
                });
                return new Data(deleteLikeAction);
            }
        }
    }
}
