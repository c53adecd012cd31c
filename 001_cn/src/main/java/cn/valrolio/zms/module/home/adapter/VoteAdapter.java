package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

/**
 * Rows of the vote list: PeopleAdapter's rows with the vote's picture (type 3, which VoteFragment
 * sets).
 */
public class VoteAdapter extends PeopleAdapter {

    public VoteAdapter(Context context) {
        // The type stays 0 until setType(3) is called; until then no picture shows.
        super(context);
    }
}
