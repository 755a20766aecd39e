// Stand-in for com.miteksystems.misnapcontroller.MiSnapFragment of Mitek's MiSnap capture SDK,
// which no registry serves. The real fragment runs the camera, analyses frames and captures the
// check; that engine is not available, so this one shows no preview and answers the app's
// events as a camera without torch or focus would: it reports itself started, the torch as
// missing (-1), every focus attempt as failed, and a shutdown once asked for.
package com.miteksystems.misnapcontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TorchStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MiSnapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new OnStartedEvent());
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(TorchStateEvent event) {
        EventBus.getDefault().post(new OnTorchStateEvent(-1));
    }

    @Subscribe
    public void onEvent(AutoFocusOnceEvent event) {
        EventBus.getDefault().post(new OnAutoFocusedOnceEvent(false));
    }

    @Subscribe
    public void onEvent(ShutdownEvent event) {
        EventBus.getDefault().post(new OnShutdownEvent());
    }
}
