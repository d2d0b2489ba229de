/*
 * Insert, delete by id or all, and list VideoAd rows, the list as a Single.
 */
package com.teldero.room.dao;

import com.teldero.room.bean.VideoAd;

import io.reactivex.Single;

import java.util.List;

public interface VideoAdDao {

    void insert(VideoAd prod);

    void delete(int id);

    void deleteAll();

    Single<List<VideoAd>> getList();
}
