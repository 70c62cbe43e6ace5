/*
 * Maps Episode objects to and from rows of the SQLite Episode table through Room. The constructor
 * builds three entity adapters (insert-or-replace, delete, update) and three reusable UPDATE
 * statements, all tied to the RoomDatabase passed in. Each write method binds its arguments by
 * placeholder position, runs the statement inside a transaction, and releases any shared statement
 * it acquired. The two list queries return LiveData whose Callable runs the query again each time
 * Room's invalidation tracker reports a change to Episode, while getEpisode runs once on the
 * calling thread. All three read paths convert columns the same way: nullable numbers are checked
 * for NULL before reading, publishDate goes through DateConverters, and isExplicit is read from an
 * integer.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor; the only state that changes later is
 * inside the reusable compiled statements, which callers take with acquire and hand back with
 * release.
 */
public final class EpisodeDaoImpl implements EpisodeDao {
    /**
     * Every statement and transaction in this class runs against this database, and its
     * invalidation tracker drives the LiveData queries.
     */
    private final RoomDatabase __db;
    /**
     * Writes a whole Episode with the fourteen-column INSERT OR REPLACE; used by insert.
     */
    private final EntityInsertionAdapter<Episode> __insertionAdapterOfEpisode;
    /**
     * Deletes the row whose channelId and episodeId equal the entity's.
     */
    private final EntityDeletionOrUpdateAdapter<Episode> __deletionAdapterOfEpisode;
    /**
     * Rewrites all fourteen columns of the row matched by the entity's channelId and episodeId.
     */
    private final EntityDeletionOrUpdateAdapter<Episode> __updateAdapterOfEpisode;
    /**
     * Each SharedSQLiteStatement compiles its SQL on first acquire and then lends the same
     * compiled copy; if it is still held when acquire is called again, a fresh copy is compiled,
     * so every acquire needs a matching release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastPlayedPosition;
    private final SharedSQLiteStatement __preparedStmtOfUpdateEpisode;
    /**
     * Converts between Date and the Long stored in publishDate, both when binding values and when
     * reading rows.
     */
    private final DateConverters __dateConverters = new DateConverters();

    public EpisodeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEpisode = new EntityInsertionAdapter<Episode>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that when a new row clashes with an existing one on a unique or
                // primary key, SQLite deletes the old row and inserts this one, so inserting an
                // existing episode again overwrites every column, including the download and
                // playback fields.
                return "INSERT OR REPLACE INTO `Episode` (`channelId`,`episodeId`,`streamUrl`,`imageUrl`,`title`,`subtitle`,`description`,`publishDate`,`isExplicit`,`duration`,`downloadStatus`,`downloadedTime`,`lastPlayedPosition`,`episodeType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Episode value) {
                if (value.getChannelId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getChannelId());
                }

                if (value.getEpisodeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getEpisodeId());
                }

                if (value.getStreamUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStreamUrl());
                }

                if (value.getImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getImageUrl());
                }

                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }

                if (value.getSubtitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSubtitle());
                }

                if (value.getDescription() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDescription());
                }

                // DateConverters turns the Date into a Long; when it yields null the column is
                // bound as NULL.
                Long publishDateTimestamp = EpisodeDaoImpl.this.__dateConverters.dateToTimestamp(value.getPublishDate());
                if (publishDateTimestamp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, publishDateTimestamp);
                }

                // The Boolean is stored as an integer: true binds 1, false binds 0, and null stays
                // NULL, so an unknown value survives a round trip.
                Integer isExplicitValue;
                if (value.getIsExplicit() == null) {
                    isExplicitValue = null;
                } else {
                    isExplicitValue = value.getIsExplicit() ? 1 : 0;
                }

                if (isExplicitValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, isExplicitValue);
                }

                // The boxed numeric fields are each null-checked first, because passing a null
                // Long or Integer to bindLong would unbox it and throw NullPointerException.
                if (value.getDuration() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, value.getDuration());
                }

                if (value.getDownloadStatus() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getDownloadStatus());
                }

                if (value.getDownloadedTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getDownloadedTime());
                }

                if (value.getLastPlayedPosition() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getLastPlayedPosition());
                }

                if (value.getEpisodeType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getEpisodeType());
                }

            }
        };
        this.__deletionAdapterOfEpisode = new EntityDeletionOrUpdateAdapter<Episode>(__db) {
            @Override
            public String createQuery() {
                // In SQL a comparison with NULL is never true, so an entity with a null channelId
                // or episodeId deletes nothing.
                return "DELETE FROM `Episode` WHERE `channelId` = ? AND `episodeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Episode value) {
                if (value.getChannelId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getChannelId());
                }

                if (value.getEpisodeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getEpisodeId());
                }
            }
        };
        this.__updateAdapterOfEpisode = new EntityDeletionOrUpdateAdapter<Episode>(__db) {
            @Override
            public String createQuery() {
                // The SET list rewrites all fourteen columns, then placeholders 15 and 16 find the
                // row by key. OR REPLACE means a constraint clash caused by the new values removes
                // the other row instead of failing the update.
                return "UPDATE OR REPLACE `Episode` SET `channelId` = ?,`episodeId` = ?,`streamUrl` = ?,`imageUrl` = ?,`title` = ?,`subtitle` = ?,`description` = ?,`publishDate` = ?,`isExplicit` = ?,`duration` = ?,`downloadStatus` = ?,`downloadedTime` = ?,`lastPlayedPosition` = ?,`episodeType` = ? WHERE `channelId` = ? AND `episodeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Episode value) {
                if (value.getChannelId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getChannelId());
                }

                if (value.getEpisodeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getEpisodeId());
                }

                if (value.getStreamUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getStreamUrl());
                }

                if (value.getImageUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getImageUrl());
                }

                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }

                if (value.getSubtitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSubtitle());
                }

                if (value.getDescription() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDescription());
                }

                Long publishDateTimestamp = EpisodeDaoImpl.this.__dateConverters.dateToTimestamp(value.getPublishDate());
                if (publishDateTimestamp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, publishDateTimestamp);
                }

                Integer isExplicitValue;
                if (value.getIsExplicit() == null) {
                    isExplicitValue = null;
                } else {
                    isExplicitValue = value.getIsExplicit() ? 1 : 0;
                }

                if (isExplicitValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, isExplicitValue);
                }

                if (value.getDuration() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, value.getDuration());
                }

                if (value.getDownloadStatus() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getDownloadStatus());
                }

                if (value.getDownloadedTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getDownloadedTime());
                }

                if (value.getLastPlayedPosition() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getLastPlayedPosition());
                }

                if (value.getEpisodeType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getEpisodeType());
                }

                // The key is bound a second time for the WHERE clause. Positions 1–2 and 15–16
                // carry the same values, so the row keeps its key and is matched by the entity's
                // own identifiers.
                if (value.getChannelId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getChannelId());
                }

                if (value.getEpisodeId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getEpisodeId());
                }
            }
        };
        this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only downloadStatus; every other column of the matched row keeps its
                // value.
                return "UPDATE Episode SET downloadStatus = ? WHERE channelId = ? AND  episodeId = ?";
            }
        };
        this.__preparedStmtOfUpdateLastPlayedPosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite evaluates STRFTIME('%s','now') when the statement runs, giving the
                // current Unix time in seconds (UTC), so the stamp comes from the database clock
                // and is not a bound value.
                return "UPDATE Episode SET downloadStatus = ?, downloadedTime = STRFTIME('%s', 'now') WHERE channelId = ? AND  episodeId = ?";
            }
        };
        this.__preparedStmtOfUpdateEpisode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET list leaves out downloadStatus, downloadedTime and lastPlayedPosition,
                // so a metadata refresh keeps the local download and playback state of the row.
                return "UPDATE Episode SET streamUrl = ?, imageUrl = ?, title = ?, subtitle = ?,description = ?,publishDate = ?,isExplicit = ?,duration = ?,episodeType = ? WHERE channelId = ? AND episodeId = ?";
            }
        };
    }

    @Override
    public LiveData<List<Episode>> getEpisodes() {
        // The 0 tells acquire how many arguments get bound, and this query has none. Ascending
        // ORDER BY downloadedTime puts rows with a NULL downloadedTime first, because SQLite sorts
        // NULL lowest.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Episode WHERE downloadStatus IN (1,2) ORDER BY downloadedTime", 0);
        // createLiveData watches the Episode table: after a write to it commits, the Callable runs
        // again and the LiveData emits a new list, but only while the LiveData has active
        // observers. The false flag means the query is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"Episode"}, false, new Callable<List<Episode>>() {
            public List<Episode> queryEpisodes() throws Exception {
                // The false argument makes DBUtil return the cursor directly without copying it
                // into memory, and null means no cancellation signal.
                Cursor _cursor = DBUtil.query(EpisodeDaoImpl.this.__db, _statement, false, null);

                List resultList;
                try {
                    // Column positions are looked up by name once, before the loop.
                    // getColumnIndexOrThrow throws if the SELECT * result lacks a column, so a
                    // schema mismatch fails at once instead of reading the wrong field.
                    int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                    int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
                    int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
                    int _cursorIndexOfIsExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "isExplicit");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                    int _cursorIndexOfDownloadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedTime");
                    int _cursorIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedPosition");
                    int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeType");
                    // The list is sized to the row count, so an empty result gives an empty list,
                    // never null.
                    List<Episode> _result = new ArrayList(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpChannelId;
                        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                        String _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                        String _tmpStreamUrl;
                        _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                        String _tmpImageUrl;
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpSubtitle;
                        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        Long _tmpPublishDate;
                        // The column is tested for NULL before getLong, which would otherwise read
                        // a NULL as 0; this keeps a missing publish date apart from the epoch.
                        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
                            _tmpPublishDate = null;
                        } else {
                            _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                        }

                        Date _tmpPublishDate_1 = EpisodeDaoImpl.this.__dateConverters.timestampToDate(_tmpPublishDate);
                        Integer _tmpIsExplicit;
                        if (_cursor.isNull(_cursorIndexOfIsExplicit)) {
                            _tmpIsExplicit = null;
                        } else {
                            _tmpIsExplicit = _cursor.getInt(_cursorIndexOfIsExplicit);
                        }

                        Boolean _tmpIsExplicit_1;
                        if (_tmpIsExplicit == null) {
                            _tmpIsExplicit_1 = null;
                        } else {
                            // Any non-zero integer reads as true. For example, 1 gives true, 0
                            // gives false and NULL gives null.
                            _tmpIsExplicit_1 = _tmpIsExplicit != 0;
                        }

                        Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }

                        Integer _tmpDownloadStatus;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmpDownloadStatus = null;
                        } else {
                            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }

                        Long _tmpDownloadedTime;
                        if (_cursor.isNull(_cursorIndexOfDownloadedTime)) {
                            _tmpDownloadedTime = null;
                        } else {
                            _tmpDownloadedTime = _cursor.getLong(_cursorIndexOfDownloadedTime);
                        }

                        Long _tmpLastPlayedPosition;
                        if (_cursor.isNull(_cursorIndexOfLastPlayedPosition)) {
                            _tmpLastPlayedPosition = null;
                        } else {
                            _tmpLastPlayedPosition = _cursor.getLong(_cursorIndexOfLastPlayedPosition);
                        }

                        String _tmpEpisodeType;
                        _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
                        // Values go to the Episode constructor by position, so this argument order
                        // must match the constructor's parameter order even though the columns
                        // themselves are read by name.
                        Episode _item = new Episode(_tmpChannelId, _tmpEpisodeId, _tmpStreamUrl, _tmpImageUrl, _tmpTitle, _tmpSubtitle, _tmpDescription, _tmpPublishDate_1, _tmpIsExplicit_1, _tmpDuration, _tmpDownloadStatus, _tmpDownloadedTime, _tmpLastPlayedPosition, _tmpEpisodeType);
                        _result.add(_item);
                    }

                    resultList = _result;
                } finally {
                    // The cursor is closed in finally so a failing conversion does not leak it.
                    // The statement stays open because the LiveData may run it again.
                    _cursor.close();
                }

                return resultList;
            }

            @Override
            public List<Episode> call() throws Exception {
                // The query runs every time the LiveData needs data, not once.
                return queryEpisodes();
            }

            @Override
            protected void finalize() {
                // The statement is released only when this Callable is garbage-collected, because
                // the LiveData may run the same bound query again for as long as it exists.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<Episode>> getEpisodesForChannel(String channelId) {
        // The argument is bound once, when the LiveData is created, and every later re-run reuses
        // that binding; watching a different channel needs a new call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Episode WHERE channelId = ?", 1);
        // A null channelId is bound as NULL, and channelId = NULL matches no row, so the LiveData
        // then always holds an empty list.
        if (channelId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, channelId);
        }

        return this.__db.getInvalidationTracker().createLiveData(new String[]{"Episode"}, false, new Callable<List<Episode>>() {
            public List<Episode> queryEpisodes() throws Exception {
                // The conversion below is the same as in getEpisodes; the only difference is that
                // there is no status filter and no ORDER BY, so row order is whatever SQLite
                // returns.
                Cursor _cursor = DBUtil.query(EpisodeDaoImpl.this.__db, _statement, false, null);

                List resultList;
                try {
                    int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                    int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
                    int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
                    int _cursorIndexOfIsExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "isExplicit");
                    int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
                    int _cursorIndexOfDownloadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedTime");
                    int _cursorIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedPosition");
                    int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeType");
                    List<Episode> _result = new ArrayList(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpChannelId;
                        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                        String _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                        String _tmpStreamUrl;
                        _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                        String _tmpImageUrl;
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpSubtitle;
                        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        Long _tmpPublishDate;
                        // Checked for NULL so that an absent publishDate reaches DateConverters as
                        // null rather than as 0.
                        if (_cursor.isNull(_cursorIndexOfPublishDate)) {
                            _tmpPublishDate = null;
                        } else {
                            _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                        }

                        Date _tmpPublishDate_1 = EpisodeDaoImpl.this.__dateConverters.timestampToDate(_tmpPublishDate);
                        Integer _tmpIsExplicit;
                        if (_cursor.isNull(_cursorIndexOfIsExplicit)) {
                            _tmpIsExplicit = null;
                        } else {
                            _tmpIsExplicit = _cursor.getInt(_cursorIndexOfIsExplicit);
                        }

                        Boolean _tmpIsExplicit_1;
                        if (_tmpIsExplicit == null) {
                            _tmpIsExplicit_1 = null;
                        } else {
                            // A stored 0 gives false, any other number gives true, and NULL gives
                            // null.
                            _tmpIsExplicit_1 = _tmpIsExplicit != 0;
                        }

                        Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }

                        Integer _tmpDownloadStatus;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmpDownloadStatus = null;
                        } else {
                            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }

                        Long _tmpDownloadedTime;
                        if (_cursor.isNull(_cursorIndexOfDownloadedTime)) {
                            _tmpDownloadedTime = null;
                        } else {
                            _tmpDownloadedTime = _cursor.getLong(_cursorIndexOfDownloadedTime);
                        }

                        Long _tmpLastPlayedPosition;
                        if (_cursor.isNull(_cursorIndexOfLastPlayedPosition)) {
                            _tmpLastPlayedPosition = null;
                        } else {
                            _tmpLastPlayedPosition = _cursor.getLong(_cursorIndexOfLastPlayedPosition);
                        }

                        String _tmpEpisodeType;
                        _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
                        Episode _item = new Episode(_tmpChannelId, _tmpEpisodeId, _tmpStreamUrl, _tmpImageUrl, _tmpTitle, _tmpSubtitle, _tmpDescription, _tmpPublishDate_1, _tmpIsExplicit_1, _tmpDuration, _tmpDownloadStatus, _tmpDownloadedTime, _tmpLastPlayedPosition, _tmpEpisodeType);
                        _result.add(_item);
                    }

                    resultList = _result;
                } finally {
                    // The statement is not released here, because re-runs of the LiveData still
                    // need it.
                    _cursor.close();
                }

                return resultList;
            }

            @Override
            public List<Episode> call() throws Exception {
                return queryEpisodes();
            }

            @Override
            protected void finalize() {
                // Released only when the Callable is garbage-collected.
                _statement.release();
            }
        });
    }

    @Override
    public Episode getEpisode(String channelId, String episodeId) {
        // Blocks the calling thread. Calling it from the main thread works only because the
        // database is built with allowMainThreadQueries.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Episode WHERE channelId = ? AND episodeId = ?", 2);
        // A null key is bound as NULL and matches nothing, so the method then returns null.
        if (channelId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, channelId);
        }

        if (episodeId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, episodeId);
        }

        // Room's check that this blocking call is not made from inside a coroutine-based
        // transaction; it throws if it is.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        Episode episode;
        try {
            int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
            int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            int _cursorIndexOfIsExplicit = CursorUtil.getColumnIndexOrThrow(_cursor, "isExplicit");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            int _cursorIndexOfDownloadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedTime");
            int _cursorIndexOfLastPlayedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedPosition");
            int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeType");
            Episode _result;
            // Only the first row is read. When no row matches, moveToFirst is false and the method
            // returns null, so callers must handle a missing episode.
            if (_cursor.moveToFirst()) {
                String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                String _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
                String _tmpStreamUrl;
                _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                Long _tmpPublishDate;
                // Tested for NULL first, so a missing value stays null and does not become 0.
                if (_cursor.isNull(_cursorIndexOfPublishDate)) {
                    _tmpPublishDate = null;
                } else {
                    _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                }

                Date _tmpPublishDate_1 = this.__dateConverters.timestampToDate(_tmpPublishDate);
                Integer _tmpIsExplicit;
                if (_cursor.isNull(_cursorIndexOfIsExplicit)) {
                    _tmpIsExplicit = null;
                } else {
                    _tmpIsExplicit = _cursor.getInt(_cursorIndexOfIsExplicit);
                }

                Boolean _tmpIsExplicit_1;
                if (_tmpIsExplicit == null) {
                    _tmpIsExplicit_1 = null;
                } else {
                    _tmpIsExplicit_1 = _tmpIsExplicit != 0;
                }

                Long _tmpDuration;
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null;
                } else {
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                }

                Integer _tmpDownloadStatus;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmpDownloadStatus = null;
                } else {
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }

                Long _tmpDownloadedTime;
                if (_cursor.isNull(_cursorIndexOfDownloadedTime)) {
                    _tmpDownloadedTime = null;
                } else {
                    _tmpDownloadedTime = _cursor.getLong(_cursorIndexOfDownloadedTime);
                }

                Long _tmpLastPlayedPosition;
                if (_cursor.isNull(_cursorIndexOfLastPlayedPosition)) {
                    _tmpLastPlayedPosition = null;
                } else {
                    _tmpLastPlayedPosition = _cursor.getLong(_cursorIndexOfLastPlayedPosition);
                }

                String _tmpEpisodeType;
                _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
                _result = new Episode(_tmpChannelId, _tmpEpisodeId, _tmpStreamUrl, _tmpImageUrl, _tmpTitle, _tmpSubtitle, _tmpDescription, _tmpPublishDate_1, _tmpIsExplicit_1, _tmpDuration, _tmpDownloadStatus, _tmpDownloadedTime, _tmpLastPlayedPosition, _tmpEpisodeType);
            } else {
                _result = null;
            }

            episode = _result;
        } finally {
            // This query runs once, so the cursor and the statement are both freed here; release
            // returns the statement to Room's shared pool.
            _cursor.close();
            _statement.release();
        }

        return episode;
    }

    @Override
    public void insert(Episode episode) {
        this.__db.assertNotSuspendingTransaction();
        // setTransactionSuccessful marks the work for commit, and endTransaction in finally then
        // commits it. If insert throws before the mark, endTransaction rolls the write back.
        this.__db.beginTransaction();

        try {
            // The adapter acquires the compiled INSERT OR REPLACE, binds it through the bind
            // method above, executes it and releases it.
            this.__insertionAdapterOfEpisode.insert(episode);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void updateDownloadStatus(String channelId, String episodeId, int downloadStatus) {
        this.__db.assertNotSuspendingTransaction();
        // The compiled statement must be released in the finally below, after endTransaction;
        // while it is held, other callers compile their own copies.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateDownloadStatus.acquire();
        // The int widens to long for bindLong. Placeholder 1 is the SET value, and 2 and 3 are the
        // WHERE key, matching the order in the SQL.
        _stmt.bindLong(1, (long)downloadStatus);
        if (channelId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, channelId);
        }

        if (episodeId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, episodeId);
        }

        this.__db.beginTransaction();

        try {
            // executeUpdateDelete returns the number of changed rows, and that number is not used
            // here; a key that matches no row changes nothing and raises no error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateDownloadStatus.release(_stmt);
        }

    }

    /**
     * Parameter order differs from placeholder order. For example, imageUrl is the seventh
     * argument but fills placeholder 2, right after streamUrl, so bindings must follow the SQL and
     * not the method signature.
     */
    @Override
    public void updateEpisode(String channelId, String episodeId, String streamUrl, String title, String subtitle, String description, String imageUrl, Date publishDate, Boolean isExplicit, Long duration, String type) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateEpisode.acquire();
        if (streamUrl == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, streamUrl);
        }

        if (imageUrl == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, imageUrl);
        }

        if (title == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, title);
        }

        if (subtitle == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, subtitle);
        }

        if (description == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, description);
        }

        // The Date is turned into a Long by DateConverters; a null date, or a null result, stores
        // NULL.
        Long publishDateTimestamp = this.__dateConverters.dateToTimestamp(publishDate);
        if (publishDateTimestamp == null) {
            _stmt.bindNull(6);
        } else {
            _stmt.bindLong(6, publishDateTimestamp);
        }

        // Stored as an integer: true gives 1, false gives 0, and null stays NULL.
        Integer isExplicitValue;
        if (isExplicit == null) {
            isExplicitValue = null;
        } else {
            isExplicitValue = isExplicit ? 1 : 0;
        }

        if (isExplicitValue == null) {
            _stmt.bindNull(7);
        } else {
            _stmt.bindLong(7, isExplicitValue);
        }

        if (duration == null) {
            _stmt.bindNull(8);
        } else {
            _stmt.bindLong(8, duration);
        }

        if (type == null) {
            _stmt.bindNull(9);
        } else {
            _stmt.bindString(9, type);
        }

        // The key comes last, in placeholders 10 and 11, because it belongs to the WHERE clause. A
        // null key matches no row.
        if (channelId == null) {
            _stmt.bindNull(10);
        } else {
            _stmt.bindString(10, channelId);
        }

        if (episodeId == null) {
            _stmt.bindNull(11);
        } else {
            _stmt.bindString(11, episodeId);
        }

        this.__db.beginTransaction();

        try {
            // If no row has this key, nothing is written and no row is created; this method never
            // inserts.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Releasing after endTransaction frees the shared statement for the next caller even
            // when the update threw.
            this.__preparedStmtOfUpdateEpisode.release(_stmt);
        }

    }

    // Runs the interface's own upsert logic inside a single transaction.
    @Override
    public void insertAll(Episode... episodes) {
        // If upsert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every write made since beginTransaction.
        this.__db.beginTransaction();

        try {
            // upsert receives this DAO, so writes it makes through it on the same thread fall
            // inside the transaction opened above.
            EpisodeDao.EpisodeUpserter.upsert(this, episodes);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    // Sets the download status and stamps downloadedTime with the current time.
    @Override
    public void updateLastPlayedPosition(String channelId, String episodeId, int time) {
        this.__db.assertNotSuspendingTransaction();
        // The compiled statement is shared and must go back through release in the finally below.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateLastPlayedPosition.acquire();
        _stmt.bindLong(1, (long)time);
        if (channelId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, channelId);
        }

        if (episodeId == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, episodeId);
        }

        // The status value and the database-side timestamp are written by one statement in one
        // transaction, so they are committed together or not at all.
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released even when the update throws, so later calls reuse the compiled statement.
            this.__preparedStmtOfUpdateLastPlayedPosition.release(_stmt);
        }

    }
}
