/*
 * Stand-in for the MaterialRefreshLayout library, which no registry serves: told when the user
 * pulls the list down to refresh it.
 */
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
}
