package com.prirolix.elinker;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;

/** Steps the home-tab tests share: the home tab of a verified resident, grid clicks, started screens. */
public abstract class HomeTestBase extends AppTestBase {

    protected Start_Main home() {
        loginAsResident();
        return startMain();
    }

    protected static void clickGrid(Activity main, int gridId, int position) {
        ((AdapterView<?>) main.findViewById(gridId)).performItemClick(null, position, position);
    }

    /** The intent of the last screen of this type that was started (earlier ones are skipped). */
    protected Intent started(Activity from, Class<?> type) {
        for (Intent i = nextStarted(from); i != null; i = nextStarted(from)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    protected <T extends Activity> T open(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    /** The texts of every row that the adapter of the list makes. */
    protected static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) sb.append(texts(a.getView(i, null, list)));
        return sb.toString();
    }
}
