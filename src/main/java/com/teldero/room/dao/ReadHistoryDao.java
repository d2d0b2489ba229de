/*
 * Insert, delete by id or all, and list ReadHistory rows, the list as a Single.
 */
package com.teldero.room.dao;

import com.teldero.room.bean.ReadHistory;

import io.reactivex.Single;

import java.util.List;

public interface ReadHistoryDao {

    void insert(ReadHistory prod);

    void delete(int id);

    void deleteAll();

    Single<List<ReadHistory>> getReadList();
}
