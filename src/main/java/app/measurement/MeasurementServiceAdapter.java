/*
 * Adapts a zzef object to the zzhy interface by forwarding every call to the held delegate and
 * returning its result unchanged. The adapter keeps no other state, so threading and errors are
 * whatever the delegate provides.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzgr;
import com.google.android.gms.measurement.internal.zzgs;
import com.google.android.gms.measurement.internal.zzhy;

import java.util.List;
import java.util.Map;

public final class MeasurementServiceAdapter
        implements zzhy {

    /**
     * Set once in the constructor and used by every override; no null check is made.
     */
    public final zzef delegate;

    public MeasurementServiceAdapter(zzef delegate) {
        this.delegate = delegate;
    }

    /**
     * Override and delegate names differ: zza goes to zza, zzg to zzi, zzh to zzm, and so on. When
     * changing one side, match methods by the pairing in these bodies, not by name.
     */
    @Override
    public final int zza(String id) {
        return delegate.zza(id);
    }

    @Override
    public final long zzb() {
        return delegate.zzb();
    }

    @Override
    public final Object zzg(int id) {
        return delegate.zzi(id);
    }

    @Override
    public final String zzh() {
        return delegate.zzm();
    }

    @Override
    public final String zzi() {
        return delegate.zzn();
    }

    @Override
    public final String zzj() {
        return delegate.zzo();
    }

    @Override
    public final String zzk() {
        return delegate.zzp();
    }

    /**
     * Raw List and Map are passed through with whatever element types the delegate returns.
     */
    @Override
    public final List zzm(String tag, String type) {
        return delegate.zzq(tag, type);
    }

    @Override
    public final Map zzo(String tag, String type, boolean flag) {
        return delegate.zzr(tag, type, flag);
    }

    @Override
    public final void zzp(String value) {
        delegate.zzv(value);
    }

    @Override
    public final void zzq(String tag, String type, Bundle bundle) {
        delegate.zzw(tag, type, bundle);
    }

    @Override
    public final void zzr(String value) {
        delegate.zzx(value);
    }

    @Override
    public final void zzs(String tag, String type, Bundle bundle) {
        delegate.zzz(tag, type, bundle);
    }

    @Override
    public final void zzt(String tag, String type, Bundle bundle, long timestamp) {
        delegate.zzA(tag, type, bundle, timestamp);
    }

    @Override
    public final void zzu(zzgs listener) {
        delegate.zzC(listener);
    }

    @Override
    public final void zzv(Bundle bundle) {
        delegate.zzE(bundle);
    }

    @Override
    public final void zzw(zzgr interceptor) {
        delegate.zzK(interceptor);
    }

    @Override
    public final void zzx(zzgs listener) {
        delegate.zzP(listener);
    }
}
