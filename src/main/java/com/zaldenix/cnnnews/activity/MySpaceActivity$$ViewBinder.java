/*
 * Connects MySpaceActivity's annotated fields and click methods to the views in its layout. bind
 * looks up each required view by id and stores the user-name text and the profile image into the
 * activity's fields. It also attaches a click listener to each view that calls the matching go...
 * method on the activity. unbind later clears only the two stored fields and leaves the listeners
 * on the views. bind must run after the activity's content view is set, because every lookup is
 * required.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldenix.cnnnews.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MySpaceActivity$$ViewBinder<T extends com.zaldenix.cnnnews.activity.MySpaceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field or method when the id is
        // missing from the layout. Renaming an id therefore has to be done both here and in the
        // layout.
        view = finder.findRequiredView(source, R.id.myspace_username, "field 'usernametv'");
        target.usernametv = finder.castView(view, R.id.myspace_username, "field 'usernametv'");
        // profile_image is both the userhead field and the click target for goProfile, so this one
        // lookup feeds both the cast and the listener below.
        view = finder.findRequiredView(source, R.id.profile_image, "field 'userhead' and method 'goProfile'");
        target.userhead = finder.castView(view, R.id.profile_image, "field 'userhead'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a fast double tap doesn't run the target method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goProfile();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_favor, "method 'goFavor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goFavor();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_setting, "method 'goSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goSetting();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_wordcollection, "method 'goWordcollection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goWordcollection();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_me, "method 'goMe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goMe();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_hasread, "method 'goHasread'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goHasread();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_discover, "method 'goDiscover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goDiscover();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_readstatistics, "method 'goStatistics'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goStatistics();
            }
        });
        view = finder.findRequiredView(source, R.id.myspace_diffdegree, "method 'goDegreeSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goDegreeSelect();
            }
        });
    }

    /**
     * Only the stored view fields are set to null; the click listeners keep their reference to
     * target for as long as the views hold them.
     */
    @Override public void unbind(T target) {
        target.usernametv = null;
        target.userhead = null;
    }
}
