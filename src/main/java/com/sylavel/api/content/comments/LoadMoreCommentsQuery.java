package com.sylavel.api.content.comments;

import com.apollographql.apollo.a.b.f;
import com.apollographql.apollo.a.b.g;
import com.apollographql.apollo.a.c;
import com.apollographql.apollo.a.d;
import com.apollographql.apollo.a.e;
import com.apollographql.apollo.a.h;
import com.apollographql.apollo.a.i;
import com.apollographql.apollo.a.j;
import com.apollographql.apollo.a.l;
import com.apollographql.apollo.a.m;
import com.apollographql.apollo.a.n;
import com.apollographql.apollo.a.o;
import com.apollographql.apollo.a.p;
import com.sylavel.api.content.comment.CommentConnection;
import com.sylavel.api.content.input.CommentOrder;
import com.sylavel.api.content.input.CustomType;
import com.sylavel.api.content.input.SortDirection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Paged GraphQL query for the comments on one asset. It can narrow to the replies under parentId
 * and continue from a cursor.
 */
public final class LoadMoreCommentsQuery implements j {
    /**
     * Must match the operation name in the query text returned by a().
     */
    public static final i OPERATION_NAME = new i() {
        @Override
        public String a() {
            return "LoadMoreCommentsQuery";
        }
    };

    private final Variables variables;

    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public Object a(h.a_2 data) {
        // The mapper from c() builds Data, so the cast holds for responses to this query; any
        // other type throws ClassCastException.
        return wrapData((Data) data);
    }

    @Override
    public String e() {
        return "928085667f288a8058030a9036352db7468a1356212d166add80ea06d579fc2a";
    }

    public Variables getVariables() {
        return this.variables;
    }

    @Override
    public String a() {
        // Replies are fetched three levels deep under each top-level comment. Each level is capped
        // at 3, excludes ignored comments and has its own hasNextPage and cursors, so deeper or
        // further replies need another request using those cursors. The server argument names
        // asset_id, parent_id and sortBy differ from the variable names assetId, parentId and
        // sortedBy, and Data.FIELDS must list the same pairs.
        return "query LoadMoreCommentsQuery($assetId: ID!, $parentId: ID, $limit: Int, $sortOrder: SORT_ORDER, $sortedBy: SORT_COMMENTS_BY, $cursor: Cursor) {\n" + "  comments(query: {limit: $limit, asset_id: $assetId, parent_id: $parentId, sortOrder: $sortOrder, sortBy: $sortedBy, cursor: $cursor, excludeIgnored: true}) {\n" + "    __typename\n" + "    ...Connection\n" + "  }\n" + "}\n" + "fragment Connection on CommentConnection {\n" + "  __typename\n" + "  nodes {\n" + "    __typename\n" + "    ...SingleComment\n" + "    replies(query: {limit: 3, excludeIgnored: true}) {\n" + "      __typename\n" + "      nodes {\n" + "        __typename\n" + "        ...SingleComment\n" + "        replies(query: {limit: 3, excludeIgnored: true}) {\n" + "          __typename\n" + "          nodes {\n" + "            __typename\n" + "            ...SingleComment\n" + "            replies(query: {limit: 3, excludeIgnored: true}) {\n" + "              __typename\n" + "              nodes {\n" + "                __typename\n" + "                ...SingleComment\n" + "              }\n" + "              hasNextPage\n" + "              startCursor\n" + "              endCursor\n" + "            }\n" + "          }\n" + "          hasNextPage\n" + "          startCursor\n" + "          endCursor\n" + "        }\n" + "      }\n" + "      hasNextPage\n" + "      startCursor\n" + "      endCursor\n" + "    }\n" + "  }\n" + "  hasNextPage\n" + "  startCursor\n" + "  endCursor\n" + "}\n" + "fragment SingleComment on Comment {\n" + "  __typename\n" + "  id\n" + "  body\n" + "  richTextBody\n" + "  created_at\n" + "  status\n" + "  hasParent\n" + "  parent {\n" + "    __typename\n" + "    id\n" + "  }\n" + "  editing {\n" + "    __typename\n" + "    edited\n" + "    editableUntil\n" + "  }\n" + "  action_summaries {\n" + "    __typename\n" + "    count\n" + "    current_user {\n" + "      __typename\n" + "      id\n" + "      user {\n" + "        __typename\n" + "        ...User\n" + "      }\n" + "    }\n" + "  }\n" + "  user {\n" + "    __typename\n" + "    ...User\n" + "  }\n" + "  replyCount\n" + "}\n" + "fragment User on User {\n" + "  __typename\n" + "  id\n" + "  username\n" + "  displayName\n" + "}";
    }

    @Override
    public h.b b() {
        return this.getVariables();
    }

    @Override
    public m<Data> c() {
        return new Data.DataMapper();
    }

    @Override
    public i d() {
        return OPERATION_NAME;
    }

    /**
     * Every input, including unset ones, must be passed as a wrapper rather than null; the builder
     * supplies the wrappers for unset inputs.
     */
    public LoadMoreCommentsQuery(String assetId, c<String> parentId, c<Integer> limit, c<SortDirection> sortOrder, c<CommentOrder> sortedBy, c<Object> cursor) {
        g.a(assetId, "assetId == null");
        g.a(parentId, "parentId == null");
        g.a(limit, "limit == null");
        g.a(sortOrder, "sortOrder == null");
        g.a(sortedBy, "sortedBy == null");
        g.a(cursor, "cursor == null");
        this.variables = new Variables(assetId, parentId, limit, sortOrder, sortedBy, cursor);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String assetId;
        private c<String> parentId;
        private c<Integer> limit;
        private c<SortDirection> sortOrder;
        private c<CommentOrder> sortedBy;
        private c<Object> cursor;

        /**
         * Each optional input starts from the argument-less c.a(). Until its setter runs, it stays
         * out of the request variables.
         */
        Builder() {
            this.parentId = c.a();
            this.limit = c.a();
            this.sortOrder = c.a();
            this.sortedBy = c.a();
            this.cursor = c.a();
        }

        public Builder assetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder parentId(String parentId) {
            this.parentId = c.a(parentId);
            return this;
        }

        public Builder limit(Integer limit) {
            this.limit = c.a(limit);
            return this;
        }

        public Builder sortOrder(SortDirection sortOrder) {
            this.sortOrder = c.a(sortOrder);
            return this;
        }

        public Builder sortedBy(CommentOrder sortedBy) {
            this.sortedBy = c.a(sortedBy);
            return this;
        }

        public Builder cursor(Object cursor) {
            this.cursor = c.a(cursor);
            return this;
        }

        /**
         * Only assetId is required; every other input keeps the default from the constructor
         * unless its setter was called.
         */
        public LoadMoreCommentsQuery build() {
            g.a(this.assetId, "assetId == null");
            return new LoadMoreCommentsQuery(this.assetId, this.parentId, this.limit, this.sortOrder, this.sortedBy, this.cursor);
        }
    }

    public static final class Variables extends h.b {
        /**
         * Insertion order keeps assetId first and the optional inputs in declaration order.
         */
        private final transient Map<String, Object> valueMap;
        private final String assetId;
        private final c<String> parentId;
        private final c<Integer> limit;
        private final c<SortDirection> sortOrder;
        private final c<CommentOrder> sortedBy;
        private final c<Object> cursor;

        Variables(String assetId, c<String> parentId, c<Integer> limit, c<SortDirection> sortOrder, c<CommentOrder> sortedBy, c<Object> cursor) {
            this.valueMap = new LinkedHashMap<>();
            this.assetId = assetId;
            this.parentId = parentId;
            this.limit = limit;
            this.sortOrder = sortOrder;
            this.sortedBy = sortedBy;
            this.cursor = cursor;
            this.valueMap.put("assetId", assetId);
            // only inputs that were explicitly set are sent
            if(parentId.b) {
                this.valueMap.put("parentId", parentId.a);
            }

            if(limit.b) {
                this.valueMap.put("limit", limit.a);
            }

            if(sortOrder.b) {
                this.valueMap.put("sortOrder", sortOrder.a);
            }

            if(sortedBy.b) {
                this.valueMap.put("sortedBy", sortedBy.a);
            }

            if(cursor.b) {
                this.valueMap.put("cursor", cursor.a);
            }

        }

        @Override
        public Map<String, Object> a() {
            // A read-only view of the map, not a copy.
            return Collections.unmodifiableMap(this.valueMap);
        }

        @Override
        public d b() {
            return new d() {
                @Override
                public void a(e writer) throws IOException {
                    // assetId is always written as an ID. An optional input that was set is
                    // written even when its value is null, so the server gets an explicit null,
                    // while an unset input is left out entirely. IDs and cursors are written with
                    // their custom scalar types, enums as rawValue() strings, and limit as a plain
                    // value.
                    writer.a("assetId", CustomType.ID, Variables.this.assetId);
                    if(Variables.this.parentId.b) {
                        writer.a("parentId", CustomType.ID, Variables.this.parentId.a != null?Variables.this.parentId.a:null);
                    }

                    if(Variables.this.limit.b) {
                        writer.a("limit", Variables.this.limit.a);
                    }

                    if(Variables.this.sortOrder.b) {
                        writer.a("sortOrder", Variables.this.sortOrder.a != null?Variables.this.sortOrder.a.rawValue():null);
                    }

                    if(Variables.this.sortedBy.b) {
                        writer.a("sortedBy", Variables.this.sortedBy.a != null?Variables.this.sortedBy.a.rawValue():null);
                    }

                    if(Variables.this.cursor.b) {
                        writer.a("cursor", CustomType.CURSOR, Variables.this.cursor.a != null?Variables.this.cursor.a:null);
                    }

                }
            };
        }
    }

    public static class Data implements h.a_2 {
        /**
         * Mirrors the comments(query: ...) arguments of the query text. Each entry maps a server
         * argument name to the variable it reads, and excludeIgnored is the constant "true".
         * Renaming a variable means changing it here, in the query text and in Variables together.
         */
        static final l[] FIELDS = new l[]{l.d("comments", "comments", (new f(1)).a("query", (new f(7)).a("limit", (new f(2)).a("kind", "Variable").a("variableName", "limit").a()).a("asset_id", (new f(2)).a("kind", "Variable").a("variableName", "assetId").a()).a("parent_id", (new f(2)).a("kind", "Variable").a("variableName", "parentId").a()).a("sortOrder", (new f(2)).a("kind", "Variable").a("variableName", "sortOrder").a()).a("sortBy", (new f(2)).a("kind", "Variable").a("variableName", "sortedBy").a()).a("cursor", (new f(2)).a("kind", "Variable").a("variableName", "cursor").a()).a("excludeIgnored", "true").a()).a(), true, Collections.emptyList())};
        final Comments comments;
        /**
         * The string and hash are computed lazily on first use. All fields are final, so two
         * threads computing at once store equal values and the race does no harm.
         */
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Data(Comments comments) {
            this.comments = comments;
        }

        @Override
        public n a() {
            return new n() {
                @Override
                public void a(p writer) {
                    // A null comments field is written as null rather than skipped.
                    writer.a(Data.FIELDS[0], Data.this.comments != null?Data.this.comments.marshaller():null);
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
                // comments may be null, so equality and the hash treat null as a value of its own.
                return this.comments == null?that.comments == null:this.comments.equals(that.comments);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if(!this.$hashCodeMemoized) {
                // Example: with comments null the hash is 1 * 1000003 ^ 0 = 1000003.
                int h = 1;
                h *= 1000003;
                h ^= this.comments == null?0:this.comments.hashCode();
                // The value must be stored before the flag below. Both are volatile, so a thread
                // that sees the flag set also sees the stored hash; in the other order a reader
                // could return 0 before the hash is stored.
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class DataMapper implements m<LoadMoreCommentsQuery.Data> {
            final LoadMoreCommentsQuery.Comments.CommentsMapper commentsMapper = new LoadMoreCommentsQuery.Comments.CommentsMapper();

            public DataMapper() {
            }

            @Override
            public LoadMoreCommentsQuery.Data a(o reader) {
                // Reads the single comments field through CommentsMapper. Each DataMapper creates
                // its nested mapper once and reuses it on every read.
                return new LoadMoreCommentsQuery.Data(reader.a(Data.FIELDS[0], new o.d<LoadMoreCommentsQuery.Comments>() {
                    @Override
                    public LoadMoreCommentsQuery.Comments a(o reader) {
                        return DataMapper.this.commentsMapper.a(reader);
                    }
                }));
            }
        }
    }

    public static class Comments {
        /**
         * FIELDS[0] reads __typename. FIELDS[1] reuses that name with a list holding
         * "CommentConnection", and the mapper reads the fragment through it.
         */
        static final l[] FIELDS = new l[]{l.a("__typename", "__typename", null, false, Collections.emptyList()), l.a("__typename", "__typename", Arrays.asList(new String[]{"CommentConnection"}))};
        final String __typename;
        private final Fragments fragments;
        private transient volatile String $toString;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;

        public Comments(String __typename, Fragments fragments) {
            this.__typename = g.a(__typename, "__typename == null");
            this.fragments = g.a(fragments, "fragments == null");
        }

        public n marshaller() {
            return new n() {
                @Override
                public void a(p writer) {
                    // The fragment writes its fields into the same writer, so they sit beside
                    // __typename in one object rather than under a nested key.
                    writer.a(Comments.FIELDS[0], Comments.this.__typename);
                    Comments.this.fragments.marshaller().a(writer);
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
                // Both fields are dereferenced without a null check here and in hashCode, so an
                // instance must never hold null in either.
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
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        public static final class CommentsMapper implements m<LoadMoreCommentsQuery.Comments> {
            final LoadMoreCommentsQuery.Comments.Fragments.FragmentsMapper fragmentsMapper = new LoadMoreCommentsQuery.Comments.Fragments.FragmentsMapper();

            public CommentsMapper() {
            }

            @Override
            public LoadMoreCommentsQuery.Comments a(o reader) {
                String __typename = reader.a(LoadMoreCommentsQuery.Comments.FIELDS[0]);
                Fragments fragments = reader.a(LoadMoreCommentsQuery.Comments.FIELDS[1], new o.a_2<Fragments>() {
                    @Override
                    public Fragments a(String conditionalType, o reader) {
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
                this.connection = g.a(connection, "connection == null");
            }

            public n marshaller() {
                return new n() {
                    @Override
                    public void a(p writer) {
                        CommentConnection connection = Fragments.this.connection;
                        if(connection != null) {
                            connection.marshaller().a(writer);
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

                public LoadMoreCommentsQuery.Comments.Fragments map(o reader, String conditionalType) {
                    CommentConnection connection = this.connectionMapper.read(reader);
                    return new LoadMoreCommentsQuery.Comments.Fragments(g.a(connection, "connection == null"));
                }
            }
        }
    }
}
