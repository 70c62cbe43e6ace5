/*
 * Describes a GraphQL query that fetches an asset's comments with up to three levels of nested
 * replies, and maps the JSON response into immutable value objects. A caller builds the query with
 * an asset id and an optional limit, either through the constructor or through the Builder;
 * Variables then carries those values to the client as a map and through a marshaller. On the
 * response side the chain runs DataMapper, then AssetMapper, then CommentsMapper, then
 * ConnectionMapper. The last step hands the connection fragment to CommentConnection's mapper.
 * Every value class caches its toString and hashCode after the first call.
 */
package com.sylavel.api.content.comments;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.sylavel.api.content.comment.CommentConnection;
import com.sylavel.api.content.input.CustomType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CommentsQuery implements Query {
    /**
     * Top-level comments come back newest first, and their page size is the $limit variable. At
     * each of the three nested reply levels the page size is fixed at 3. Every connection asks for
     * hasNextPage, startCursor and endCursor, so a caller can page further. The field selection
     * here must stay in step with RESPONSE_FIELDS in Data, Asset and Comments, because the mappers
     * read fields by those descriptors.
     */
    public static final String OPERATION_DEFINITION = "query CommentsQuery($assetId: ID!, $limit: Int) {\n  asset(id: $assetId) {\n    __typename\n    comments(query: {limit: $limit, asset_id: $assetId, sortOrder: DESC, sortBy: CREATED_AT, excludeIgnored: true}) {\n      __typename\n      ...Connection\n    }\n  }\n}\nfragment Connection on CommentConnection {\n  __typename\n  nodes {\n    __typename\n    ...SingleComment\n    replies(query: {limit: 3, excludeIgnored: true}) {\n      __typename\n      nodes {\n        __typename\n        ...SingleComment\n        replies(query: {limit: 3, excludeIgnored: true}) {\n          __typename\n          nodes {\n            __typename\n            ...SingleComment\n            replies(query: {limit: 3, excludeIgnored: true}) {\n              __typename\n              nodes {\n                __typename\n                ...SingleComment\n              }\n              hasNextPage\n              startCursor\n              endCursor\n            }\n          }\n          hasNextPage\n          startCursor\n          endCursor\n        }\n      }\n      hasNextPage\n      startCursor\n      endCursor\n    }\n  }\n  hasNextPage\n  startCursor\n  endCursor\n}\nfragment SingleComment on Comment {\n  __typename\n  id\n  body\n  richTextBody\n  created_at\n  status\n  hasParent\n  parent {\n    __typename\n    id\n  }\n  editing {\n    __typename\n    edited\n    editableUntil\n  }\n  action_summaries {\n    __typename\n    count\n    current_user {\n      __typename\n      id\n      user {\n        __typename\n        ...User\n      }\n    }\n  }\n  user {\n    __typename\n    ...User\n  }\n  replyCount\n}\nfragment User on User {\n  __typename\n  id\n  username\n  displayName\n}";

    /**
     * Returned unchanged by operationId() as this operation's identifier, so it must be updated
     * together with OPERATION_DEFINITION.
     */
    public static final String OPERATION_ID = "cde6a295dfe8882b05413e4ae5ca4a2c028d0d1c6cce113d52273ad3d61502e7";

    private final Variables variables;

    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "CommentsQuery";
        }
    };

    /**
     * Both arguments must be non-null, otherwise checkNotNull throws. To leave the limit out of
     * the request, pass Input.absent() rather than null.
     */
    public CommentsQuery(String assetId, Input<Integer> limit) {
        Utils.checkNotNull(assetId, "assetId == null");
        Utils.checkNotNull(limit, "limit == null");
        variables = new Variables(assetId, limit);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return OPERATION_DEFINITION;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Identity hook that wrapData routes every result through; it returns the parsed Data
     * unchanged.
     */
    public CommentsQuery.Data adapt(CommentsQuery.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    /**
     * The cast assumes the data came from this query's DataMapper, and a Data of another operation
     * would throw ClassCastException.
     */
    @Override
    public Object wrapData(Operation.Data data) {
        return adapt((Data) data);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Variables variables() {
        return variables;
    }

    /**
     * Each setter returns the same builder for chaining; build() is the only point where the
     * values are checked.
     */
    public static final class Builder {
        private String assetId;
        /**
         * Starts absent, so a builder whose limit() is never called sends no "limit" variable at
         * all.
         */
        private Input<Integer> limit = Input.absent();

        Builder() {
        }

        /**
         * Input.fromNullable marks the input as defined even for null. So limit(null) sends an
         * explicit null, which differs from never calling this setter.
         */
        public Builder limit(Integer limit) {
            this.limit = Input.fromNullable(limit);
            return this;
        }

        public Builder assetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        /**
         * assetId has no default and fails here if unset, while limit may stay absent.
         */
        public CommentsQuery build() {
            Utils.checkNotNull(assetId, "assetId == null");
            return new CommentsQuery(assetId, limit);
        }
    }

    /**
     * Holds the request variables in two forms. The ordered map serves valueMap(), and the
     * marshaller writes the same values as typed input fields.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * Insertion order keeps "assetId" before "limit". The map is transient, so it is left out
         * of Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final String assetId;

        private final Input<Integer> limit;

        Variables(String assetId, Input<Integer> limit) {
            this.assetId = assetId;
            this.limit = limit;
            this.valueMap.put("assetId", assetId);
            // Only a defined input becomes a map entry. For example, limit(5) gives {assetId=…,
            // limit=5}, while an absent limit gives {assetId=…} only.
            if (limit.defined) {
                this.valueMap.put("limit", limit.value);
            }
        }

        /**
         * Returns a read-only view, so callers cannot add or remove variables after construction.
         */
        @Override public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        /**
         * Writes assetId as the ID custom type rather than a plain string, so it matches the
         * $assetId: ID! declaration in the query.
         */
        @Override public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeCustom("assetId", CustomType.ID, assetId);
                    // Repeats the rule from the constructor, so the marshalled input and
                    // valueMap() always list the same variables.
                    if (limit.defined) {
                        writer.writeInt("limit", limit.value);
                    }
                }
            };
        }
    }

    /**
     * Root of the response: the single "asset" field, which may be null when no asset matches the
     * id.
     */
    public static class Data implements Operation.Data {
        /**
         * The "id" argument is described as a variable reference to assetId rather than as a
         * literal. The trailing true marks the field as nullable.
         */
        static final ResponseField[] RESPONSE_FIELDS = {
                ResponseField.forObject("asset", "asset", new UnmodifiableMapBuilder(1)
                        .put("id", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "assetId").build())
                        .build(), true, Collections.emptyList())
        };

        final CommentsQuery.Asset asset;

        /**
         * The three cache fields are transient and volatile. $hashCodeMemoized is written after
         * $hashCode, so a thread that sees the flag set also sees the stored hash.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Data(Asset asset) {
            this.asset = asset;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override public void marshal(ResponseWriter writer) {
                    // A null asset is written as a JSON null instead of calling a marshaller on
                    // it.
                    writer.writeObject(RESPONSE_FIELDS[0], asset != null ? asset.marshaller() : null);
                }
            };
        }

        public Asset getAsset() {
            return asset;
        }

        /**
         * Built once and then reused, which is correct only because asset is final and the nested
         * objects are immutable value classes.
         */
        @Override public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "asset=" + asset
                        + "}";
            }
            return $toString;
        }

        @Override public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof CommentsQuery.Data) {
                CommentsQuery.Data that = (CommentsQuery.Data) o;
                // Two Data objects with null assets count as equal, and a null asset never equals
                // a non-null one.
                return ((this.asset == null) ? (that.asset == null) : this.asset.equals(that.asset));
            }
            return false;
        }

        /**
         * The multiply-then-XOR pattern runs once per field. For a null asset it gives h = 1 *
         * 1000003 ^ 0 = 1000003.
         */
        @Override public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (asset == null) ? 0 : asset.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Entry point of response parsing, returned by responseFieldMapper(). It creates one
         * AssetMapper and reuses it for each map call.
         */
        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final Asset.AssetMapper assetFieldMapper = new Asset.AssetMapper();

            /**
             * readObject calls the inner reader only for a non-null "asset" object, so a null
             * asset yields new Data(null).
             */
            public Data map(ResponseReader reader) {
                final Asset asset = reader.readObject(RESPONSE_FIELDS[0], new ResponseReader.ObjectReader<Asset>() {
                    @Override
                    public Asset read(ResponseReader reader) {
                        return assetFieldMapper.map(reader);
                    }
                });
                return new Data(asset);
            }
        }
    }

    /**
     * Wraps the asset's __typename and its comments connection. The connection may be null, while
     * __typename is required.
     */
    public static class Asset {
        /**
         * The "query" argument mirrors the inline object in OPERATION_DEFINITION. limit and
         * asset_id are variable references, and the sort and filter entries are constant values.
         */
        static final ResponseField[] RESPONSE_FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forObject("comments", "comments", new UnmodifiableMapBuilder(1)
                        .put("query", new UnmodifiableMapBuilder(5)
                                .put("limit", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "limit").build())
                                .put("asset_id", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "assetId").build())
                                .put("sortOrder", "DESC")
                                .put("sortBy", "CREATED_AT")
                                .put("excludeIgnored", "true")
                                .build())
                        .build(), true, Collections.emptyList())
        };

        final String typename;

        final Comments comments;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * A null typename fails at once, so equals and hashCode can dereference typename without a
         * null check.
         */
        public Asset(String typename, Comments comments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.comments = comments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override public void marshal(ResponseWriter writer) {
                    writer.writeString(RESPONSE_FIELDS[0], typename);
                    writer.writeObject(RESPONSE_FIELDS[1], comments != null ? comments.marshaller() : null);
                }
            };
        }

        public Comments getComments() {
            return comments;
        }

        @Override public String toString() {
            if ($toString == null) {
                $toString = "Asset{"
                        + "__typename=" + typename + ", "
                        + "comments=" + comments
                        + "}";
            }
            return $toString;
        }

        @Override public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Asset) {
                Asset that = (Asset) o;
                // typename is compared directly because the constructor guarantees it is non-null,
                // while comments goes through a null-aware comparison.
                return this.typename.equals(that.typename)
                        && ((this.comments == null) ? (that.comments == null) : this.comments.equals(that.comments));
            }
            return false;
        }

        /**
         * For example, with comments null the result is ((1000003 ^ typename.hashCode()) *
         * 1000003) ^ 0.
         */
        @Override public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (comments == null) ? 0 : comments.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Reads the fields in RESPONSE_FIELDS order, __typename first and then comments, each by
         * its own descriptor.
         */
        public static final class AssetMapper implements ResponseFieldMapper<Asset> {
            final Comments.CommentsMapper commentsFieldMapper = new Comments.CommentsMapper();

            /**
             * readString on a missing __typename would give null, which the Asset constructor then
             * rejects.
             */
            public Asset map(ResponseReader reader) {
                final String __typename = reader.readString(RESPONSE_FIELDS[0]);
                final Comments comments = reader.readObject(RESPONSE_FIELDS[1], new ResponseReader.ObjectReader<Comments>() {
                    @Override
                    public Comments read(ResponseReader reader) {
                        return commentsFieldMapper.map(reader);
                    }
                });
                return new Asset(__typename, comments);
            }
        }
    }

    /**
     * The comments connection, with its fields held in the fragment wrapper rather than as direct
     * fields.
     */
    public static class Comments {
        /**
         * The second descriptor is a fragment spread that applies only when __typename is
         * "CommentConnection".
         */
        static final ResponseField[] RESPONSE_FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("CommentConnection"))
        };

        final String typename;

        final Fragments fragments;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Unlike Asset.comments, fragments is mandatory, so a connection missing its fragment data
         * cannot be built.
         */
        public Comments(String typename, Fragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override public void marshal(ResponseWriter writer) {
                    writer.writeString(RESPONSE_FIELDS[0], typename);
                    // The fragment writes its own fields into the same writer right after
                    // __typename, matching the flat JSON shape of a fragment spread.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        public Fragments getFragments() {
            return fragments;
        }

        @Override public String toString() {
            if ($toString == null) {
                $toString = "Comments{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return $toString;
        }

        @Override public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Comments) {
                Comments that = (Comments) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        /**
         * Both fields are non-null by construction, so no null branches are needed here.
         */
        @Override public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Reads __typename first, then hands the same object to the fragment reader through
         * readConditional.
         */
        public static final class CommentsMapper implements ResponseFieldMapper<Comments> {
            final Fragments.ConnectionMapper connectionFieldMapper = new Fragments.ConnectionMapper();

            public Comments map(ResponseReader reader) {
                final String __typename = reader.readString(RESPONSE_FIELDS[0]);
                // readConditional supplies the object's __typename as conditionalType. The
                // callback turns the object's fields into a Fragments holding the
                // CommentConnection.
                final Fragments fragments = reader.readConditional(RESPONSE_FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return connectionFieldMapper.map(reader, conditionalType);
                    }
                });
                return new Comments(__typename, fragments);
            }
        }

        /**
         * Holds the single Connection fragment. The constructor rejects null, so getConnection()
         * never returns null.
         */
        public static class Fragments {
            final CommentConnection connection;

            private transient volatile String $toString;

            private transient volatile int $hashCode;

            private transient volatile boolean $hashCodeMemoized;

            public Fragments(CommentConnection connection) {
                this.connection = Utils.checkNotNull(connection, "connection == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override public void marshal(ResponseWriter writer) {
                        final CommentConnection $connection = connection;
                        if ($connection != null) {
                            $connection.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public CommentConnection getConnection() {
                return connection;
            }

            @Override public String toString() {
                if ($toString == null) {
                    $toString = "Fragments{"
                            + "connection=" + connection
                            + "}";
                }
                return $toString;
            }

            @Override public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    return this.connection.equals(that.connection);
                }
                return false;
            }

            /**
             * With one field this reduces to 1000003 ^ connection.hashCode().
             */
            @Override public int hashCode() {
                if (!$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= connection.hashCode();
                    $hashCode = h;
                    $hashCodeMemoized = true;
                }
                return $hashCode;
            }

            /**
             * Bridges the conditional reader to CommentConnection's own mapper.
             */
            public static final class ConnectionMapper {
                final CommentConnection.CommentConnectionMapper connectionMapper = new CommentConnection.CommentConnectionMapper();

                /**
                 * conditionalType is not consulted here; the fields are read the same way whatever
                 * the type name is. A null result from the connection mapper fails on the check
                 * below.
                 */
                public Fragments map(ResponseReader reader, String conditionalType) {
                    CommentConnection connection = connectionMapper.read(reader);
                    Fragments fragments = new Fragments(Utils.checkNotNull(connection, "connection == null"));
                    return fragments;
                }
            }

        }
    }
}
