/*
 * Holds one user record read from a GraphQL response and can write it back out.
 * UserMapper.readUser pulls the four FIELDS entries from a ResponseReader in array order and
 * passes them to the constructor. The constructor rejects null for every field but displayName.
 * marshaller() writes the same fields by the same indexes, so the FIELDS order is shared by both
 * directions. equals, hashCode and toString all cover the four fields, and the last two cache
 * their result in transient volatile fields on the first call.
 */
package com.sylavel.api.content.comment;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.sylavel.api.content.input.CustomType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserInfo {
    /**
     * Index order is relied on by marshaller() and readUser(): 0 is typename, 1 is id, 2 is
     * username, 3 is displayName. Only displayName is declared optional, which matches the
     * constructor's null checks.
     */
    static final ResponseField[] FIELDS = new ResponseField[]{
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
            ResponseField.forString("username", "username", null, false, Collections.emptyList()),
            ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList())
    };

    final String typename;

    final String userId;

    final String username;

    final String displayName;

    /**
     * Filled lazily by toString(); null means the string has not been built yet.
     */
    private transient volatile String cachedToString;

    private transient volatile int cachedHashCode;

    /**
     * Set only after cachedHashCode is written, and both are volatile, so a reader that sees true
     * also sees the stored number. Threads racing on the first call each compute the same value
     * from the final fields.
     */
    private transient volatile boolean hashCodeComputed;

    /**
     * Lists the single __typename value, User, that this class is declared for.
     */
    public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
            "User"
    ));

    public UserInfo(String typename, String userId, String username, String displayName) {
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.userId = Utils.checkNotNull(userId, "id == null");
        this.username = Utils.checkNotNull(username, "username == null");
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeString(FIELDS[0], UserInfo.this.typename);
                // The id goes through the custom scalar path; the cast matches FIELDS[1], which
                // was built with forCustomType and CustomType.ID.
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], (Object) UserInfo.this.userId);
                writer.writeString(FIELDS[2], UserInfo.this.username);
                writer.writeString(FIELDS[3], UserInfo.this.displayName);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UserInfo) {
            UserInfo that = (UserInfo) o;
            return this.typename.equals(that.typename)
                    && this.userId.equals(that.userId)
                    && this.username.equals(that.username) && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // h starts at 1, and each field is folded in by multiplying by 1000003 and then XOR-ing
        // the field's hash. A null displayName folds in 0, which matches equals treating two null
        // display names as equal.
        if (!hashCodeComputed) {
            int h = 1;
            h *= 1000003;
            h ^= typename.hashCode();
            h *= 1000003;
            h ^= userId.hashCode();
            h *= 1000003;
            h ^= username.hashCode();
            h *= 1000003;
            h ^= (displayName == null) ? 0 : displayName.hashCode();
            cachedHashCode = h;
            hashCodeComputed = true;
        }
        return cachedHashCode;
    }

    @Override
    public String toString() {
        // Built once. A null displayName prints as the text null, because StringBuilder.append
        // does that for a null String.
        if (cachedToString == null) {
            StringBuilder builder = new StringBuilder("User{")
                    .append("__typename=").append(typename).append(", ")
                    .append("id=").append(userId).append(", ")
                    .append("username=").append(username).append(", ")
                    .append("displayName=").append(displayName)
                    .append("}");
            cachedToString = builder.toString();
        }
        return cachedToString;
    }

    public static final class UserMapper implements ResponseFieldMapper {
        @Override
        public Object map(ResponseReader responseReader) {
            return readUser(responseReader);
        }

        public UserInfo readUser(ResponseReader responseReader) {
            final String __typename = responseReader.readString(FIELDS[0]);
            // readCustomType returns Object; the String cast holds because CustomType.ID maps to
            // String.class.
            final String userId = (String) responseReader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
            final String username = responseReader.readString(FIELDS[2]);
            final String displayName = responseReader.readString(FIELDS[3]);
            // A null typename, id or username from the reader makes the constructor throw here
            // instead of returning a partial object.
            return new UserInfo(__typename, userId, username, displayName);
        }
    }
}
