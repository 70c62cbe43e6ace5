/*
 * Builds and parses a GraphQL query that fetches one page of comments for an asset, optionally
 * below a parent comment, with optional limit, sort and cursor inputs. The constructor or Builder
 * turns the arguments into a Variables object, whose valueMap and marshaller carry assetId plus
 * only those optional inputs that were set. The Apollo client sends the request using
 * queryDocument, operationId and name, then reads the reply with responseFieldMapper. DataMapper
 * reads the comments object, CommentsMapper reads its __typename and passes the rest to
 * FragmentsMapper, which delegates to CommentConnection's mapper. Data, Comments and Fragments
 * hold final fields and cache toString and hashCode after first use.
 */
package com.sylavel.api.content.comments;

import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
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
import com.sylavel.api.content.comment.CommentConnection;
import com.sylavel.api.content.input.CommentOrder;
import com.sylavel.api.content.input.CustomType;
import com.sylavel.api.content.input.SortDirection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadMoreCommentsQuery implements Query {
    /**
     * One shared instance returned by name(); its string matches the operation name declared in
     * queryDocument.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "LoadMoreCommentsQuery";
        }
    };

    private final Variables variables;

    /**
     * Identity wrap: the parsed Data is handed back unchanged as the operation result.
     */
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // The cast assumes the client passes the Data produced by responseFieldMapper; any other
        // Operation.Data type throws ClassCastException here.
        return wrapData((Data) data);
    }

    @Override
    public String operationId() {
        // Apollo uses this id for persisted queries, so it is tied to the exact text returned by
        // queryDocument.
        return "928085667f288a8058030a9036352db7468a1356212d166add80ea06d579fc2a";
    }

    public Variables getVariables() {
        return this.variables;
    }

    @Override
    public String queryDocument() {
        // Variable names differ from argument names in two places, $assetId feeds asset_id and
        // $sortedBy feeds sortBy, and excludeIgnored is fixed to true. The Connection fragment
        // nests replies three levels below the top-level comments, four comment levels in all,
        // each replies list capped at 3 with its own hasNextPage, startCursor and endCursor, so
        // deeper or longer threads need another request. The argument map in Data.FIELDS mirrors
        // this text, so both must be edited together.
        return "query LoadMoreCommentsQuery($assetId: ID!, $parentId: ID, $limit: Int, $sortOrder: SORT_ORDER, $sortedBy: SORT_COMMENTS_BY, $cursor: Cursor) {\n" + "  comments(query: {limit: $limit, asset_id: $assetId, parent_id: $parentId, sortOrder: $sortOrder, sortBy: $sortedBy, cursor: $cursor, excludeIgnored: true}) {\n" + "    __typename\n" + "    ...Connection\n" + "  }\n" + "}\n" + "fragment Connection on CommentConnection {\n" + "  __typename\n" + "  nodes {\n" + "    __typename\n" + "    ...SingleComment\n" + "    replies(query: {limit: 3, excludeIgnored: true}) {\n" + "      __typename\n" + "      nodes {\n" + "        __typename\n" + "        ...SingleComment\n" + "        replies(query: {limit: 3, excludeIgnored: true}) {\n" + "          __typename\n" + "          nodes {\n" + "            __typename\n" + "            ...SingleComment\n" + "            replies(query: {limit: 3, excludeIgnored: true}) {\n" + "              __typename\n" + "              nodes {\n" + "                __typename\n" + "                ...SingleComment\n" + "              }\n" + "              hasNextPage\n" + "              startCursor\n" + "              endCursor\n" + "            }\n" + "          }\n" + "          hasNextPage\n" + "          startCursor\n" + "          endCursor\n" + "        }\n" + "      }\n" + "      hasNextPage\n" + "      startCursor\n" + "      endCursor\n" + "    }\n" + "  }\n" + "  hasNextPage\n" + "  startCursor\n" + "  endCursor\n" + "}\n" + "fragment SingleComment on Comment {\n" + "  __typename\n" + "  id\n" + "  body\n" + "  richTextBody\n" + "  created_at\n" + "  status\n" + "  hasParent\n" + "  parent {\n" + "    __typename\n" + "    id\n" + "  }\n" + "  editing {\n" + "    __typename\n" + "    edited\n" + "    editableUntil\n" + "  }\n" + "  action_summaries {\n" + "    __typename\n" + "    count\n" + "    current_user {\n" + "      __typename\n" + "      id\n" + "      user {\n" + "        __typename\n" + "        ...User\n" + "      }\n" + "    }\n" + "  }\n" + "  user {\n" + "    __typename\n" + "    ...User\n" + "  }\n" + "  replyCount\n" + "}\n" + "fragment User on User {\n" + "  __typename\n" + "  id\n" + "  username\n" + "  displayName\n" + "}";
    }

    @Override
    public Operation.Variables variables() {
        return this.getVariables();
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Every parameter must be non-null, including the Input wrappers; pass Input.absent() to leave
     * an optional input out of the request. Utils.checkNotNull throws NullPointerException with
     * the given message.
     */
    public LoadMoreCommentsQuery(String assetId, Input<String> parentId, Input<Integer> limit, Input<SortDirection> sortOrder, Input<CommentOrder> sortedBy, Input<Object> cursor) {
        Utils.checkNotNull(assetId, "assetId == null");
        Utils.checkNotNull(parentId, "parentId == null");
        Utils.checkNotNull(limit, "limit == null");
        Utils.checkNotNull(sortOrder, "sortOrder == null");
        Utils.checkNotNull(sortedBy, "sortedBy == null");
        Utils.checkNotNull(cursor, "cursor == null");
        this.variables = new Variables(assetId, parentId, limit, sortOrder, sortedBy, cursor);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String assetId;
        private Input<String> parentId;
        private Input<Integer> limit;
        private Input<SortDirection> sortOrder;
        private Input<CommentOrder> sortedBy;
        private Input<Object> cursor;

        /**
         * Optional inputs start absent, so a setter that is never called leaves its key out of
         * valueMap and the marshaller entirely.
         */
        Builder() {
            this.parentId = Input.absent();
            this.limit = Input.absent();
            this.sortOrder = Input.absent();
            this.sortedBy = Input.absent();
            this.cursor = Input.absent();
        }

        public Builder assetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        /**
         * Input.fromNullable marks the input as defined even for null, so parentId(null) sends an
         * explicit null while never calling it sends nothing; the other setters behave the same
         * way.
         */
        public Builder parentId(String parentId) {
            this.parentId = Input.fromNullable(parentId);
            return this;
        }

        public Builder limit(Integer limit) {
            this.limit = Input.fromNullable(limit);
            return this;
        }

        public Builder sortOrder(SortDirection sortOrder) {
            this.sortOrder = Input.fromNullable(sortOrder);
            return this;
        }

        public Builder sortedBy(CommentOrder sortedBy) {
            this.sortedBy = Input.fromNullable(sortedBy);
            return this;
        }

        public Builder cursor(Object cursor) {
            this.cursor = Input.fromNullable(cursor);
            return this;
        }

        /**
         * assetId is the only required input; calling build without setting it throws
         * NullPointerException here rather than failing on the server.
         */
        public LoadMoreCommentsQuery build() {
            Utils.checkNotNull(this.assetId, "assetId == null");
            return new LoadMoreCommentsQuery(this.assetId, this.parentId, this.limit, this.sortOrder, this.sortedBy, this.cursor);
        }
    }

    public static final class Variables extends Operation.Variables {
        /**
         * Ordered map, transient so it is not serialized; assetId is inserted first, then set
         * inputs in declaration order.
         */
        private final transient Map<String, Object> valueMap;
        private final String assetId;
        private final Input<String> parentId;
        private final Input<Integer> limit;
        private final Input<SortDirection> sortOrder;
        private final Input<CommentOrder> sortedBy;
        private final Input<Object> cursor;

        Variables(String assetId, Input<String> parentId, Input<Integer> limit, Input<SortDirection> sortOrder, Input<CommentOrder> sortedBy, Input<Object> cursor) {
            this.valueMap = new LinkedHashMap<>();
            this.assetId = assetId;
            this.parentId = parentId;
            this.limit = limit;
            this.sortOrder = sortOrder;
            this.sortedBy = sortedBy;
            this.cursor = cursor;
            // assetId is always present because the query declares it as ID!, the only required
            // variable.
            this.valueMap.put("assetId", assetId);
            // only inputs that were explicitly set are sent
            if(parentId.defined) {
                this.valueMap.put("parentId", parentId.value);
            }

            if(limit.defined) {
                this.valueMap.put("limit", limit.value);
            }

            if(sortOrder.defined) {
                this.valueMap.put("sortOrder", sortOrder.value);
            }

            if(sortedBy.defined) {
                this.valueMap.put("sortedBy", sortedBy.value);
            }

            if(cursor.defined) {
                this.valueMap.put("cursor", cursor.value);
            }

        }

        @Override
        public Map<String, Object> valueMap() {
            // Read-only view over the live map; callers cannot add or remove variables through it.
            return Collections.unmodifiableMap(this.valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Writes the same keys valueMap holds: IDs and the cursor as custom scalars, limit as
            // an int, and both enums as their raw string values.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeCustom("assetId", CustomType.ID, Variables.this.assetId);
                    if(Variables.this.parentId.defined) {
                        writer.writeCustom("parentId", CustomType.ID, Variables.this.parentId.value != null?Variables.this.parentId.value:null);
                    }

                    if(Variables.this.limit.defined) {
                        writer.writeInt("limit", Variables.this.limit.value);
                    }

                    if(Variables.this.sortOrder.defined) {
                        // A defined but null enum is written as an explicit null instead of
                        // calling rawValue on it.
                        writer.writeString("sortOrder", Variables.this.sortOrder.value != null?Variables.this.sortOrder.value.rawValue():null);
                    }

                    if(Variables.this.sortedBy.defined) {
                        writer.writeString("sortedBy", Variables.this.sortedBy.value != null?Variables.this.sortedBy.value.rawValue():null);
                    }

                    if(Variables.this.cursor.defined) {
                        writer.writeCustom("cursor", CustomType.CURSOR, Variables.this.cursor.value != null?Variables.this.cursor.value:null);
                    }

                }
            };
        }
    }

    public static class Data implements Operation.Data {
        /**
         * A single nullable field, comments, whose query argument lists each input as a Variable
         * reference by variable name, for example sortBy naming sortedBy and asset_id naming
         * assetId, so the values are taken from Variables at request time; excludeIgnored is kept
         * as the literal string true.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forObject("comments", "comments", (new UnmodifiableMapBuilder(1)).put("query", (new UnmodifiableMapBuilder(7)).put("limit", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "limit").build()).put("asset_id", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "assetId").build()).put("parent_id", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "parentId").build()).put("sortOrder", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "sortOrder").build()).put("sortBy", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "sortedBy").build()).put("cursor", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "cursor").build()).put("excludeIgnored", "true").build()).build(), true, Collections.emptyList())};
        final Comments comments;
        /**
         * Memo fields for toString and hashCode; they are volatile, and if two threads race both
         * compute the same value, so the result stays consistent.
         */
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Data(Comments comments) {
            this.comments = comments;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // comments may be null in a reply, and then a null object is written instead
                    // of calling its marshaller.
                    writer.writeObject(Data.FIELDS[0], Data.this.comments != null?Data.this.comments.marshaller():null);
                }
            };
        }

        public Comments getComments() {
            return this.comments;
        }

        @Override
        public String toString() {
            if(this.$toString == null) {
                this.$toString = "Data{comments=" + this.comments + "}";
            }

            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof Data) {
                Data that = (Data)o;
                // Null-safe comparison: two Data objects with null comments are equal.
                return this.comments == null?that.comments == null:this.comments.equals(that.comments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.$hashCodeMemoized) {
                // Example: with comments null, h is 1 * 1000003 ^ 0 = 1000003; otherwise that
                // product is XORed with comments.hashCode().
                int h = 1;
                h *= 1000003;
                h ^= this.comments == null?0:this.comments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<LoadMoreCommentsQuery.Data> {
            final LoadMoreCommentsQuery.Comments.CommentsMapper commentsMapper = new LoadMoreCommentsQuery.Comments.CommentsMapper();

            public DataMapper() {
            }

            @Override
            public LoadMoreCommentsQuery.Data map(ResponseReader reader) {
                // Reads the single comments field through commentsMapper, which is created once
                // per DataMapper and reused for every map call.
                return new LoadMoreCommentsQuery.Data(reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader<LoadMoreCommentsQuery.Comments>() {
                    @Override
                    public LoadMoreCommentsQuery.Comments read(ResponseReader reader) {
                        return DataMapper.this.commentsMapper.map(reader);
                    }
                }));
            }
        }
    }

    public static class Comments {
        /**
         * Entry 0 is the required __typename string, and entry 1 is the fragment condition that
         * applies only when the type name is CommentConnection.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"CommentConnection"}))};
        final String __typename;
        private final Fragments fragments;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Comments(String __typename, Fragments fragments) {
            // Both values are required; a reply without __typename or without fragment data fails
            // here with NullPointerException.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Comments.FIELDS[0], Comments.this.__typename);
                    // Fragment fields are written into the same writer right after __typename,
                    // flattening the CommentConnection data into this object.
                    Comments.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        @Override
        public String toString() {
            if(this.$toString == null) {
                this.$toString = "Comments{__typename=" + this.__typename + ", fragments=" + this.fragments + "}";
            }

            return this.$toString;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(o instanceof Comments) {
                Comments that = (Comments)o;
                // No null checks are needed because the constructor rejects null for both fields.
                return this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                // Example: h becomes ((1 * 1000003) ^ typenameHash) * 1000003 ^ fragmentsHash, so
                // the order of the two fields affects the result.
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class CommentsMapper implements ResponseFieldMapper<LoadMoreCommentsQuery.Comments> {
            final LoadMoreCommentsQuery.Comments.Fragments.FragmentsMapper fragmentsMapper = new LoadMoreCommentsQuery.Comments.Fragments.FragmentsMapper();

            public CommentsMapper() {
            }

            @Override
            public LoadMoreCommentsQuery.Comments map(ResponseReader reader) {
                String __typename = reader.readString(LoadMoreCommentsQuery.Comments.FIELDS[0]);
                // readConditional hands the __typename value as conditionalType to the fragments
                // reader, which builds the Fragments from the same reader position.
                Fragments fragments = reader.readConditional(LoadMoreCommentsQuery.Comments.FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return CommentsMapper.this.fragmentsMapper.map(reader, conditionalType);
                    }
                });
                return new LoadMoreCommentsQuery.Comments(__typename, fragments);
            }
        }

        public static class Fragments {
            final CommentConnection connection;
            private transient volatile String $toString;
            private transient volatile int $hashCode;
            private transient volatile boolean $hashCodeMemoized;

            public Fragments(CommentConnection connection) {
                // A Fragments object always wraps a CommentConnection; null is rejected at
                // construction.
                this.connection = Utils.checkNotNull(connection, "connection == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        CommentConnection connection = Fragments.this.connection;
                        if(connection != null) {
                            connection.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public CommentConnection getConnection() {
                return this.connection;
            }

            @Override
            public String toString() {
                if(this.$toString == null) {
                    this.$toString = "Fragments{connection=" + this.connection + "}";
                }

                return this.$toString;
            }

            @Override
            public boolean equals(Object o) {
                if(o == this) {
                    return true;
                } else if(o instanceof Fragments) {
                    Fragments that = (Fragments)o;
                    // connection is never null after construction, so it is compared directly.
                    return this.connection.equals(that.connection);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                if(!this.$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.connection.hashCode();
                    this.$hashCode = h;
                    this.$hashCodeMemoized = true;
                }

                return this.$hashCode;
            }

            public static final class FragmentsMapper {
                final CommentConnection.CommentConnectionMapper connectionMapper = new CommentConnection.CommentConnectionMapper();

                public FragmentsMapper() {
                }

                public LoadMoreCommentsQuery.Comments.Fragments map(ResponseReader reader, String conditionalType) {
                    // CommentConnection's mapper reads the connection fields (nodes, page flags
                    // and cursors) from the current reader, and a null result is rejected on the
                    // next line with NullPointerException.
                    CommentConnection connection = this.connectionMapper.read(reader);
                    return new LoadMoreCommentsQuery.Comments.Fragments(Utils.checkNotNull(connection, "connection == null"));
                }
            }
        }
    }
}
