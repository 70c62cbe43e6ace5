/*
 * Reads and writes rows of the Channel table through Room and maps them to and from ChannelRecord.
 * Every write runs inside a database transaction that commits only when setTransactionSuccessful
 * is reached. Writes use one of three paths: the insertion adapter, the per-column UPDATE
 * statements, or the ChannelDao upserter, which is handed this DAO. Every read looks up the twelve
 * column indices by name and builds one ChannelRecord per row. getChannelNow blocks the caller,
 * while the LiveData readers rerun their query whenever the Channel table changes. The statements
 * are built once in the constructor and reused through acquire and release.
 */
package com.sylavel.handset.podcast.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylavel.handset.podcast.api.model.PodcastIndexResponse;
import com.sylavel.handset.podcast.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ChannelDaoImpl implements ChannelDao {
  /**
   * Owning database; every statement, transaction, cursor and LiveData in this class goes through
   * it.
   */
  private final RoomDatabase database;

  /**
   * Writes a whole ChannelRecord; its compiled statement is reused for each insert.
   */
  private final EntityInsertionAdapter<ChannelRecord> insertionAdapter;

  /**
   * Deletes by channelId alone; every other field of the passed record is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ChannelRecord> deletionAdapter;

  /**
   * Rewrites all twelve columns of the row whose channelId equals the record's own channelId.
   */
  private final EntityDeletionOrUpdateAdapter<ChannelRecord> updateAdapter;

  private final SharedSQLiteStatement channelInfoUpdateQuery;

  private final SharedSQLiteStatement lastUpdatedQuery;

  private final SharedSQLiteStatement followedQuery;

  private final SharedSQLiteStatement detailsQuery;

  /**
   * Nothing runs against the database here; each createQuery is called when its statement is first
   * acquired.
   */
  public ChannelDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ChannelRecord>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE: if the new row clashes with an existing row on a unique key, SQLite deletes
        // the old row and inserts this one whole, rather than merging the two.
        return "INSERT OR REPLACE INTO `Channel` (`channelId`,`title`,`description`,`language`,`imageUrl`,`copyright`,`showUrl`,`noEpisodes`,`isFollowed`,`category`,`status`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers must follow the column order in createQuery; changing one without the
      // other stores values in the wrong columns without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelRecord value) {
        // Nullable text is bound as SQL NULL, because bindString does not accept a null value.
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguage());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCopyright());
        }
        if (value.getShowUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShowUrl());
        }
        // noEpisodes and lastUpdated are bound directly with bindLong, with no null branch.
        stmt.bindLong(8, value.getNoEpisodes());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below turn it back with != 0.
        _tmp = value.isFollowed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategory());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        stmt.bindLong(12, value.getLastUpdated());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ChannelRecord>(database) {
      @Override
      public String createQuery() {
        // Matches on channelId alone; a null id binds NULL, and = NULL never matches in SQL, so
        // nothing is deleted.
        return "DELETE FROM `Channel` WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelRecord value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChannelRecord>(database) {
      @Override
      public String createQuery() {
        // The thirteenth placeholder repeats channelId for the WHERE clause. OR REPLACE makes a
        // unique-key clash caused by the new values replace the other row instead of failing.
        return "UPDATE OR REPLACE `Channel` SET `channelId` = ?,`title` = ?,`description` = ?,`language` = ?,`imageUrl` = ?,`copyright` = ?,`showUrl` = ?,`noEpisodes` = ?,`isFollowed` = ?,`category` = ?,`status` = ?,`lastUpdated` = ? WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelRecord value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguage());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCopyright());
        }
        if (value.getShowUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShowUrl());
        }
        stmt.bindLong(8, value.getNoEpisodes());
        final int _tmp;
        _tmp = value.isFollowed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategory());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        stmt.bindLong(12, value.getLastUpdated());
        // The key is the record's own channelId, so this update finds a row only by the id the
        // record already carries.
        if (value.getChannelId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChannelId());
        }
      }
    };
    this.channelInfoUpdateQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 take the new values in this order and 7 takes the channelId key;
        // callers must bind in exactly this order.
        final String _query = "UPDATE Channel SET title = ?, description = ?, language = ?, imageUrl = ?, copyright = ?, showUrl = ? WHERE channelId = ?";
        return _query;
      }
    };
    this.lastUpdatedQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the timestamp and 2 is the key.
        final String _query = "UPDATE Channel SET lastUpdated = ? WHERE channelId = ?";
        return _query;
      }
    };
    this.followedQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the 1 or 0 flag and 2 is the key.
        final String _query = "UPDATE Channel SET isFollowed = ? WHERE channelId = ?";
        return _query;
      }
    };
    this.detailsQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // showUrl comes first here, unlike in the updateChannelDetails parameter list, so that
        // method binds url before title.
        final String _query = "UPDATE Channel SET showUrl = ?, title = ?, description = ?, imageUrl = ?, noEpisodes = ?, status = ? WHERE channelId = ?";
        return _query;
      }
    };
  }

  /**
   * Wraps all of the upserter's work in one transaction; an exception skips
   * setTransactionSuccessful, and endTransaction then rolls back everything it did.
   */
  @Override
  public void upsertFromResponse(PodcastIndexResponse response) {
    database.beginTransaction();
    try {
      // Passes this DAO, so any reads and writes the upserter makes through it on this thread run
      // inside the transaction opened above.
      ChannelDao.ChannelUpserter.upsert(this, response);
      database.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is never left open on this thread.
      database.endTransaction();
    }
  }

  @Override
  public void insert(ChannelRecord rec) {
    // Fails fast when called from inside a suspending (coroutine) transaction, where this blocking
    // call must not run.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(rec);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsertFromChannelInfo(ChannelInfo info) {
    database.beginTransaction();
    try {
      ChannelDao.ChannelUpserter.upsert(this, info);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateLastUpdated(String channelId, long lastUpdated) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. release in the finally block hands it back,
    // so later calls can reuse it even after a failure.
    final SupportSQLiteStatement stmt = lastUpdatedQuery.acquire();
    int _argIndex = 1;
    // lastUpdated goes to placeholder 1 and channelId to 2, matching the SET-then-WHERE order of
    // the query.
    stmt.bindLong(_argIndex, lastUpdated);
    _argIndex = 2;
    if (channelId == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, channelId);
    }
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released only after endTransaction, on every exit path.
      lastUpdatedQuery.release(stmt);
    }
  }

  /**
   * url is written to showUrl and episodes to noEpisodes. Example:
   * ("c1","T","D","i.png","u",12,"ok") binds u, T, D, i.png, 12, ok and c1 to placeholders 1 to 7.
   */
  @Override
  public void updateChannelDetails(String channelId, String title, String description, String image,
                                   String url, int episodes, String status) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = detailsQuery.acquire();
    int _argIndex = 1;
    // url is bound first because showUrl is the first column in the SET list, not because of its
    // place among the parameters.
    if (url == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (title == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (description == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, description);
    }
    _argIndex = 4;
    if (image == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, image);
    }
    _argIndex = 5;
    // episodes is a primitive int, widened to long for bindLong, so it has no null branch.
    stmt.bindLong(_argIndex, episodes);
    _argIndex = 6;
    if (status == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, status);
    }
    _argIndex = 7;
    // A null channelId binds NULL, which matches no row, so the call changes nothing.
    if (channelId == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, channelId);
    }
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      detailsQuery.release(stmt);
    }
  }

  @Override
  public void updateChannelInfo(String channelId, String title, String description, String language, String image, String copyright, String podcastUrl) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = channelInfoUpdateQuery.acquire();
    int _argIndex = 1;
    if (title == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (description == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, description);
    }
    _argIndex = 3;
    if (language == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, language);
    }
    _argIndex = 4;
    if (image == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, image);
    }
    _argIndex = 5;
    if (copyright == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, copyright);
    }
    _argIndex = 6;
    if (podcastUrl == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, podcastUrl);
    }
    _argIndex = 7;
    if (channelId == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, channelId);
    }
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      channelInfoUpdateQuery.release(stmt);
    }
  }

  /**
   * Stores true as 1 and false as 0, the same encoding the insertion adapter writes and the
   * readers decode.
   */
  @Override
  public void updateFollowed(String channelId, boolean isFollowed) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = followedQuery.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFollowed ? 1 : 0;
    stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (channelId == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, channelId);
    }
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      followedQuery.release(stmt);
    }
  }

  /**
   * Runs the lookup on the calling thread and returns null when no row matches; only the first row
   * of the result is read.
   */
  @Override
  public ChannelRecord getChannelNow(String channelId) {
    final String _sql = "SELECT * FROM Channel WHERE channelId = ?";
    // Takes a pooled query object sized for one argument; it goes back to the pool through release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    database.assertNotSuspendingTransaction();
    // With false and null, the cursor is used as returned, with no copy and no way to cancel the
    // query.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are found by column name, so the column order of SELECT * does not matter; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
      final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
      final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
      final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final ChannelRecord _result;
      // moveToFirst returns false for an empty result, which is the no-match case that yields
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpCopyright;
        _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
        final String _tmpShowUrl;
        _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
        final int _tmpNoEpisodes;
        _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
        final boolean _tmpIsFollowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
        // Any nonzero stored value reads as followed: 1 gives true and 0 gives false.
        _tmpIsFollowed = _tmp != 0;
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result = new ChannelRecord(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on every exit path, including a
      // thrown exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The returned LiveData runs the query on Room's background executor. It reruns the query each
   * time the Channel table is invalidated, so follow changes show up without another call.
   */
  @Override
  public LiveData<List<ChannelRecord>> getFollowedChannels() {
    final String _sql = "SELECT * FROM Channel WHERE isFollowed = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the Channel table; false means each refresh does not run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"Channel"}, false, new Callable<List<ChannelRecord>>() {
      @Override
      public List<ChannelRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
          final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
          final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          // The list is presized to the row count. No followed channels yields an empty list, not
          // null.
          final List<ChannelRecord> _result = new ArrayList<ChannelRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelRecord _item;
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpCopyright;
            _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
            final String _tmpShowUrl;
            _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
            final int _tmpNoEpisodes;
            _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
            final boolean _tmpIsFollowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
            _tmpIsFollowed = _tmp != 0;
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _item = new ChannelRecord(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object must outlive every refresh, since each rerun reuses it. It goes back to
      // the pool only when this Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps a row the same way as getChannelNow, but through LiveData. It emits again on each Channel
   * change and emits null while no row has this id.
   */
  @Override
  public LiveData<ChannelRecord> getChannel(String channelId) {
    final String _sql = "SELECT * FROM Channel WHERE channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once here, and every later refresh reuses this binding.
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"Channel"}, false, new Callable<ChannelRecord>() {
      @Override
      public ChannelRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
          final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
          final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final ChannelRecord _result;
          if(_cursor.moveToFirst()) {
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpCopyright;
            _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
            final String _tmpShowUrl;
            _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
            final int _tmpNoEpisodes;
            _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
            final boolean _tmpIsFollowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
            _tmpIsFollowed = _tmp != 0;
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _result = new ChannelRecord(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ChannelRecord>> getChannels(List<String> channelIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM Channel WHERE channelId IN (");
    final int _inputSize = channelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The list is read now, so ids added to it later are not part of the query. A null id binds
    // NULL, which IN never matches.
    for (String _item : channelIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"Channel"}, false, new Callable<List<ChannelRecord>>() {
      @Override
      public List<ChannelRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfShowUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrl");
          final int _cursorIndexOfNoEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "noEpisodes");
          final int _cursorIndexOfIsFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowed");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          // There is no ORDER BY, so rows come back in SQLite's order, not necessarily the order
          // of channelIds.
          final List<ChannelRecord> _result = new ArrayList<ChannelRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelRecord _item_1;
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpCopyright;
            _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
            final String _tmpShowUrl;
            _tmpShowUrl = _cursor.getString(_cursorIndexOfShowUrl);
            final int _tmpNoEpisodes;
            _tmpNoEpisodes = _cursor.getInt(_cursorIndexOfNoEpisodes);
            final boolean _tmpIsFollowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
            _tmpIsFollowed = _tmp != 0;
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _item_1 = new ChannelRecord(_tmpChannelId,_tmpTitle,_tmpDescription,_tmpLanguage,_tmpImageUrl,_tmpCopyright,_tmpShowUrl,_tmpNoEpisodes,_tmpIsFollowed,_tmpCategory,_tmpStatus,_tmpLastUpdated);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the upserter for a single record inside one transaction, which commits only if the
   * upserter returns without throwing.
   */
  @Override
  public void upsert(ChannelRecord channel) {
    database.beginTransaction();
    try {
      ChannelDao.ChannelUpserter.upsert(this, channel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

}
