/*
 * Holds the actor-name TextView that a view binder fills from tv_actor_name.
 */
package com.FenteTec.OneDirection.Adapters;

import android.widget.TextView;

import butterknife.BindView;

import com.FenteTec.OneDirection.R;

class ActorName_smallAdapter$ViewHolder {
    @BindView(R.id.tv_actor_name)
    TextView textView;
}
