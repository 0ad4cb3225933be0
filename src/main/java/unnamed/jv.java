/*
 * Merges several callback behaviours into one AtomicReference subclass, with the mode chosen by l.
 * Fields m and n hold collaborators whose types depend on that mode. Each callback switches on l
 * and casts m or n to the type that mode expects, so a wrong mode and argument pairing fails with
 * ClassCastException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class jv extends AtomicReference implements rv, tb0, hn1, nw1, vl2 {
	public final int l;
	public final Object n;
	public final Object m;

	/**
	 * Mode 3 keeps the argument in n and creates a wf0(2) in m.
	 */
	public jv(hn1 n) {
		super();
		l = 3;
		this.n = n;
		this.m = new wf0(2);
	}

	/**
	 * Mode 5 keeps the argument in m and uses a separate AtomicReference in n, which b() and c()
	 * update alongside this one.
	 */
	public jv(nw1 m) {
		super();
		l = 5;
		this.m = m;
		this.n = new AtomicReference<>();
	}

	public jv(Object m, int i, Object n) {
		super();
		l = i;
		this.m = m;
		this.n = n;
	}

	/**
	 * This method casts m to nw1 in every mode.
	 */
	@Override
	public void a(Object value) {
		((nw1) m).a(value);
	}

	@Override
	public final void b(tb0 disposable) {
		switch (l) {
			case 0:
				if (vb0.e(this, disposable)) {
					((rv) m).b(this);
				}
				return;
			case 1:
				vb0.d(this, disposable);
				return;
			case 2:
				vb0.d(this, disposable);
				return;
			case 3:
				vb0.e(this, disposable);
				return;
			case 4:
				if (vb0.e(this, disposable)) {
					((hn1) m).b(this);
				}
				return;
			case 5:
				vb0.e((AtomicReference) n, disposable);
				return;
			default:
				if (vb0.e(this, disposable)) {
					((vl2) m).b(this);
				}
		}
	}

	@Override
	public final void c() {
		switch (l) {
			case 3:
				vb0.a(this);
				wf0 resource = (wf0) m;
				vb0.a(resource);
				return;
			case 5:
				vb0.a((AtomicReference) n);
				vb0.a(this);
				return;
			default:
				vb0.a(this);
		}
	}

	@Override
	public void onComplete() {
		switch (l) {
			case 0:
				((iv) n).c(new v22(this, 7, (rv) m));
				return;
			case 1:
				((rv) m).onComplete();
				return;
			case 2:
				((nw1) m).onComplete();
				return;
			case 3:
				((hn1) n).onComplete();
				return;
			case 4:
				// The value is swapped to null only if it is not DISPOSED. Because of
				// compareAndSet, only one caller that sees the same value can forward.
				tb0 current = (tb0) get();
				if (current != vb0.DISPOSED && compareAndSet(current, null)) {
					((om1) n).b(new ad3(14, (hn1) m, this, false));
				}
				return;
			default:
				((nw1) m).onComplete();
		}
	}

	@Override
	public final void onError(Throwable th) {
		switch (l) {
			case 0:
				((rv) m).onError(th);
				return;
			case 1:
				((rv) m).onError(th);
				return;
			case 2:
				((nw1) m).onError(th);
				return;
			case 3:
				((hn1) n).onError(th);
				return;
			case 4:
				((hn1) m).onError(th);
				return;
			case 5:
				((nw1) m).onError(th);
				return;
			default:
				vl2 observer = (vl2) m;
				tl2 source;
				try {
					// The next source is read from the ra0 in n. A failure there is combined with
					// the original error into a uw and sent to the observer instead.
					Object next = ((ra0) n).m;
					ov1.b(next, "The nextFunction returned a null SingleSource.");
					source = (tl2) next;
				} catch (Throwable failure) {
					b40.i(failure);
					observer.onError(new uw(th, failure));
					return;
				}
				source.a(new ad3(18, this, observer, false));
		}
	}

	@Override
	public void onSuccess(Object value) {
		switch (l) {
			case 1:
				iv completable;
				try {
					// In mode 1 a mapper failure goes through this.onError, which reaches m. The
					// mapped completable is subscribed only when vb0.b of the current value is
					// false.
					Object mapped = ((ou0) n).apply(value);
					ov1.b(mapped, "The mapper returned a null CompletableSource");
					completable = (iv) mapped;
				} catch (Throwable failure) {
					b40.i(failure);
					onError(failure);
					return;
				}
				if (!vb0.b((tb0) get())) {
					completable.c(this);
				}
				return;
			case 2:
				vv1 observable;
				try {
					// In mode 2 a mapper failure goes straight to m.onError; no null check is
					// applied to the mapped result.
					observable = (vv1) ((qb0) n).apply(value);
				} catch (Throwable failure) {
					b40.i(failure);
					((nw1) m).onError(failure);
					return;
				}
				observable.c(this);
				return;
			case 3:
				((hn1) n).onSuccess(value);
				return;
			case 4:
				((hn1) m).onSuccess(value);
				return;
			default:
				((vl2) m).onSuccess(value);
		}
	}
}
