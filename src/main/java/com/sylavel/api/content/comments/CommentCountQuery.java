/*
 * Defines a GraphQL query that fetches, for one asset id, its total comment count and whether it
 * is closed, and maps the response into Data and Asset objects with final fields. The query
 * carries its document text, an operation id and a Variables object holding the id. Apollo writes
 * the variables through Variables.marshaller, then reads the response through DataMapper, which
 * hands the nested asset to AssetMapper, using the FIELDS arrays as the field descriptions. Data
 * and Asset build toString and hashCode on first use and cache them, and either can be written
 * back out through its marshaller.
 */
package com.sylavel.api.content.comments;

import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.sylavel.api.content.input.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CommentCountQuery implements Query<CommentCountQuery.Data, CommentCountQuery.Data, CommentCountQuery.Variables> {
  /**
   * Shared instance that names the operation CommentCount, as in the query document.
   */
  public static final com.apollographql.apollo.api.OperationName OPERATION_NAME = new com.apollographql.apollo.api.OperationName() {
    @Override
    public String name() {
      return "CommentCount";
    }
  };

  private final Variables variables;

  public CommentCountQuery(String asset_id) {
    // A null id fails immediately with the message asset_id == null, before any Variables are
    // built.
    com.apollographql.apollo.api.internal.Utils.checkNotNull(asset_id, "asset_id == null");
    variables = new Variables(asset_id);
  }

  @Override
  public String operationId() {
    return "58807167c2326d9716dc0074c61a4142bb652d458e830cdb4d5d37eecef7ec68";
  }

  @Override
  public String queryDocument() {
    // The asset's id argument is the required $asset_id variable; __typename is requested
    // alongside the two fields that Asset reads.
    return "query CommentCount($asset_id: ID!) {\n"
      + "  asset(id: $asset_id) {\n"
      + "    __typename\n"
      + "    totalCommentCount\n"
      + "    isClosed\n"
      + "  }\n"
      + "}";
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  @Override
  public com.apollographql.apollo.api.OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public Variables getVariables() {
    return variables;
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The asset field is nullable, and its id argument refers to the variable asset_id rather than
     * to a literal value.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forObject("asset", "asset", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1).put("id", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "asset_id").build()).build(), true, Collections.emptyList())
    };

    final Asset asset;

    /**
     * These three transient caches are filled on first use; they are derived from asset alone and
     * take no part in equality.
     */
    private transient volatile String cachedToString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    public Data(Asset asset) {
      this.asset = asset;
    }

    public Asset getAsset() {
      return asset;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null asset is written as null rather than skipped.
          writer.writeObject(Data.FIELDS[0], asset != null ? asset.marshaller() : null);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.asset == null) ? (that.asset == null) : this.asset.equals(that.asset));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Uses the same multiply-and-xor scheme as Asset.hashCode; with a null asset the result is
        // 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (asset == null) ? 0 : asset.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
          + "asset=" + asset
          + "}";
      }
      return cachedToString;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data> {
      /**
       * One AssetMapper is kept per DataMapper and reused for every nested read.
       */
      final Asset.AssetMapper assetFieldMapper = new Asset.AssetMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object is parsed by AssetMapper against Asset.FIELDS.
        final Asset asset = reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader<Asset>() {
          @Override
          public Asset read(ResponseReader reader) {
            return assetFieldMapper.map(reader);
          }
        });
        return new Data(asset);
      }
    }
  }

  public static class Asset {
    /**
     * Order matters, because marshaller and AssetMapper index these by position; totalCommentCount
     * is the only field marked nullable.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("totalCommentCount", "totalCommentCount", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isClosed", "isClosed", null, false, Collections.emptyList())
    };

    final String typename;

    final Integer totalCommentCount;

    final boolean isClosed;

    private transient volatile String cachedToString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    public Asset(String typename, Integer totalCommentCount, boolean isClosed) {
      // __typename is required, so a null value fails here.
      this.typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(typename, "__typename == null");
      this.totalCommentCount = totalCommentCount;
      this.isClosed = isClosed;
    }

    public Integer getTotalCommentCount() {
      return totalCommentCount;
    }

    public boolean isClosed() {
      return isClosed;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(Asset.FIELDS[0], typename);
          writer.writeInt(Asset.FIELDS[1], totalCommentCount);
          writer.writeBoolean(Asset.FIELDS[2], isClosed);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Asset) {
        Asset that = (Asset) o;
        // typename needs no null check, because the constructor rejects null.
        return this.typename.equals(that.typename)
         && ((this.totalCommentCount == null) ? (that.totalCommentCount == null) : this.totalCommentCount.equals(that.totalCommentCount))
         && this.isClosed == that.isClosed;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // Each field is folded in by multiplying by 1000003 and xoring in its hash, so field order
        // affects the result; a null count contributes 0.
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (totalCommentCount == null) ? 0 : totalCommentCount.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isClosed).hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Asset{"
          + "__typename=" + typename + ", "
          + "totalCommentCount=" + totalCommentCount + ", "
          + "isClosed=" + isClosed
          + "}";
      }
      return cachedToString;
    }

    public static final class AssetMapper implements ResponseFieldMapper<Asset> {
      @Override
      public Asset map(ResponseReader reader) {
        final String typename = reader.readString(Asset.FIELDS[0]);
		final Integer totalCommentCount = reader.readInt(Asset.FIELDS[1]);
        // isClosed is declared non-null, so the value read goes straight into the primitive
        // boolean.
        final boolean isClosed = reader.readBoolean(Asset.FIELDS[2]);
        return new Asset(typename, totalCommentCount, isClosed);
      }
    }
  }

  public static final class Builder {
    private String asset_id;

    Builder() {
    }

    /**
     * Builder lets the id be set later; build applies the same null check as the constructor.
     */
    public Builder setAssetId(String asset_id) {
      this.asset_id = asset_id;
      return this;
    }

    public CommentCountQuery build() {
      com.apollographql.apollo.api.internal.Utils.checkNotNull(asset_id, "asset_id == null");
      return new CommentCountQuery(asset_id);
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final String assetId;

    /**
     * LinkedHashMap keeps keys in insertion order; transient leaves the map out of Java
     * serialization, while assetId stays in.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String asset_id) {
      this.assetId = asset_id;
      valueMap.put("asset_id", asset_id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the map cannot be changed through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public com.apollographql.apollo.api.InputFieldMarshaller marshaller() {
      return new com.apollographql.apollo.api.InputFieldMarshaller() {
        @Override
        public void marshal(com.apollographql.apollo.api.InputFieldWriter writer) throws IOException {
          // The id is written as the ID custom scalar, under the same name the query document
          // uses.
          writer.writeCustom("asset_id", CustomType.ID, assetId);
        }
      };
    }
  }
}
