/*
 * Holds an id and a deleted flag, readable only through getters; deleted stays false until it is
 * set.
 */
package com.draledor.sevenminuteworkout.models.network;

public class DeleteResponse {
    private String id;
    private boolean deleted;

    public String getId() {
        return id;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
