/*
 * Caches a topic row's name and count views.
 */
package com.welnetix.adapter;

import android.widget.TextView;

final class TopicHolder {

     TextView name;
     TextView count;
}
