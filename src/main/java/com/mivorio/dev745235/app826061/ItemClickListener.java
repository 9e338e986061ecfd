/*
 * A callback that receives the position of a clicked item.
 */
package com.mivorio.dev745235.app826061;

public interface ItemClickListener {
    void onItemClick(int position);
}
