/*
 * Writes FileBlock objects into an ObjectBox store, and FileBlock_.__CURSOR_FACTORY creates it
 * through the nested Factory. put() converts the headers map to its database String, then writes
 * the string columns and the first numeric columns. Finally it writes downLenth and upDownPos in a
 * completing call whose returned id is stored back in the entity. Property ids come from
 * FileBlock_ at class load and serve as the keys for each value.
 */
package com.galveto.jian.base;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Map;

/**
 * Cursor implementation for "FileBlock".
 */
public final class FileBlockCursor extends Cursor<FileBlock> {

  @Internal
  public static final class Factory implements CursorFactory<FileBlock> {
    @Override
    public Cursor<FileBlock> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new FileBlockCursor(tx, cursor, boxStore);
    }
  }

  private static final FileBlock_.FileBlockIdGetter ID_GETTER = FileBlock_.__ID_GETTER;


  private static final int __ID_downStatus = FileBlock_.downStatus.id;
  private static final int __ID_url = FileBlock_.url.id;
  private static final int __ID_headers = FileBlock_.headers.id;
  private static final int __ID_savePath = FileBlock_.savePath.id;
  private static final int __ID_fileName = FileBlock_.fileName.id;
  private static final int __ID_fileLenth = FileBlock_.fileLenth.id;
  private static final int __ID_startPos = FileBlock_.startPos.id;
  private static final int __ID_endPos = FileBlock_.endPos.id;
  private static final int __ID_downLenth = FileBlock_.downLenth.id;
  private static final int __ID_upDownPos = FileBlock_.upDownPos.id;

  /**
   * One converter per cursor, reused for every put on it.
   */
  private final HeadersConverter headersConverter = new HeadersConverter();

  public FileBlockCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, FileBlock_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(FileBlock entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(FileBlock entity) {
    String url = entity.url;
    // A null field gets key 0, which makes collect skip it instead of writing a value.
    int urlId = url != null ? __ID_url : 0;
    Map<String, String> headers = entity.headers;
    int headersId = headers != null ? __ID_headers : 0;
    String savePath = entity.savePath;
    int savePathId = savePath != null ? __ID_savePath : 0;
    String fileName = entity.fileName;
    int fileNameId = fileName != null ? __ID_fileName : 0;

    // Partial puts: flag 1 starts the put, 0 continues it, 2 completes it and yields the ID
    long pk = 0L;
    int partialRequired = 1;
    String str;
    // The converter runs only for a non-null map. For a null map, str stays null and the key 0 set
    // above keeps the headers column unwritten.
    if (headersId != 0) {
      str = headersConverter.convertToDatabaseValue(headers);
    } else {
      str = null;
    }


    collect400000(
        cursor,
        pk,
        partialRequired,
        urlId, url,
        headersId, str,
        savePathId, savePath,
        fileNameId, fileName);

    long pk1 = 0L;
    int partialRequired1 = 0;

    // Middle step of the partial put: four numeric columns, with downStatus in an int slot. The
    // key-0 slots are unused.
    collect313311(
        cursor,
        pk1,
        partialRequired1,
        0, null,
        0, null,
        0, null,
        0, null,
        __ID_fileLenth, entity.fileLenth,
        __ID_startPos, entity.startPos,
        __ID_endPos, entity.endPos,
        __ID_downStatus, entity.downStatus,
        0, 0,
        0, 0,
        0, 0.0F,
        0, 0.0);

    // An entity.id of 0 makes the store assign a new id. The result is written back so the next
    // put updates the same object.
    long pk2 = entity.id;
    int partialRequired2 = 2;
    long insertedId = entity.id = collect004000(
        cursor,
        pk2,
        partialRequired2,
        __ID_downLenth, entity.downLenth,
        __ID_upDownPos, entity.upDownPos,
        0, 0L,
        0, 0L);

    return insertedId;
  }
}
