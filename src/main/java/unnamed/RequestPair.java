/*
 * Coordinates a primary request and a backup request, starting the backup only after the primary
 * fails. Child tasks report through the RequestCoordinator callbacks, and every callback and query
 * reads or updates the two state fields under the lock supplied by the creator. The pair reports
 * to its own parent coordinator by passing itself, so the parent sees a single task. canSetImage
 * and canNotify first ask the parent, then admit only the request whose result currently counts.
 * primary and backup are assigned from outside and must be set before any method that uses them
 * runs.
 */
package unnamed;

// States: 1 running, 2 paused, 3 cleared, 4 succeeded, 5 failed.
public final class RequestPair implements RequestCoordinator, Task {
    public final Object lock;
    public final RequestCoordinator parent;
    public volatile Task primary;
    public volatile Task backup;
    /**
     * Both states start at 3 (cleared), so a new pair reports isFinished true and isRunning false.
     */
    public int primaryState = 3;
    public int backupState = 3;

    public RequestPair(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public final boolean isActive() {
        synchronized(this.lock) {
            return this.primary.isActive() || this.backup.isActive();
        }
    }

    @Override
    public final boolean canMerge(Task other) {
        if (!(other instanceof RequestPair)) {
            return false;
        } else {
            RequestPair pair = (RequestPair)other;
            // Two pairs merge only when their primaries merge and their backups merge.
            return this.primary.canMerge(pair.primary) && this.backup.canMerge(pair.backup);
        }
    }

    @Override
    public final void onRequestFailed(Task request) {
        synchronized (this.lock) {
            if (request.equals(this.backup)) {
                this.backupState = 5;
                RequestCoordinator parent = this.parent;
                if (parent != null) {
                    // The parent learns of failure only from the backup; a primary failure is
                    // absorbed by starting the backup below.
                    parent.onRequestFailed(this);
                }
                return;
            }

            // Primary failed: fall back to the backup
            this.primaryState = 5;
            // The check stops a repeated primary failure from restarting a backup that is already
            // running.
            if (this.backupState != 1) {
                this.backupState = 1;
                this.backup.start();
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            this.primaryState = 3;
            this.primary.clear();
            // The backup is cleared only if it ever left the cleared state.
            if (this.backupState != 3) {
                this.backupState = 3;
                this.backup.clear();
            }
        }
    }

    @Override
    public final void onRequestSucceeded(Task request) {
        synchronized (this.lock) {
            if (request.equals(this.primary)) {
                this.primaryState = 4;
            } else if (request.equals(this.backup)) {
                this.backupState = 4;
            }

            RequestCoordinator parent = this.parent;
            if (parent != null) {
                // A success from either child is reported up as the pair's success.
                parent.onRequestSucceeded(this);
            }
        }
    }

    @Override
    public final boolean canSetImage(Task request) {
        synchronized (this.lock) {
            RequestCoordinator parent = this.parent;
            // The primary may set the image, or the backup once the primary has failed, and only if
            // the parent allows it.
            return (parent == null || parent.canSetImage(this))
                    && (request.equals(this.primary) || (this.primaryState == 5 && request.equals(this.backup)));
        }
    }

    @Override
    public final boolean canNotify(Task request) {
        synchronized (this.lock) {
            RequestCoordinator parent = this.parent;
            boolean result = false;
            if (parent == null || parent.canNotify(this)) {
                boolean valid;
                // Until the primary fails only it may notify; afterwards only the backup may, once
                // it has succeeded or failed. Example: primary 5 with backup 1 gives false.
                if (this.primaryState != 5) {
                    valid = request.equals(this.primary);
                } else if (request.equals(this.backup)) {
                    int state = this.backupState;
                    valid = state == 4 || state == 5;
                } else {
                    valid = false;
                }
                if (valid) {
                    result = true;
                }
            }
            return result;
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Task request) {
        synchronized (this.lock) {
            RequestCoordinator parent = this.parent;
            return parent == null || parent.canNotifyStatusChanged(this);
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized (this.lock) {
            RequestCoordinator parent = this.parent;
            // Without a parent the pair is its own root.
            root = parent != null ? parent.getRoot() : this;
        }
        return root;
    }

    @Override
    public final boolean isFinished() {
        boolean finished;
        synchronized (this.lock) {
            finished = this.primaryState == 3 && this.backupState == 3;
        }
        return finished;
    }

    @Override
    public final void start() {
        synchronized (this.lock) {
            // Only the primary starts here; the backup waits for onRequestFailed. Calling start
            // while already running does nothing.
            if (this.primaryState != 1) {
                this.primaryState = 1;
                this.primary.start();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        boolean running;
        synchronized (this.lock) {
            int state = this.primaryState;
            running = true;
            // Running means at least one child is in state 1.
            if (state != 1 && this.backupState != 1) {
                running = false;
            }
        }
        return running;
    }

    @Override
    public final boolean isStopped() {
        boolean stopped;
        synchronized (this.lock) {
            // True once either child has succeeded.
            stopped = this.primaryState == 4 || this.backupState == 4;
        }
        return stopped;
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Only running children are paused; paused or finished children keep their state.
            if (this.primaryState == 1) {
                this.primaryState = 2;
                this.primary.pause();
            }

            if (this.backupState == 1) {
                this.backupState = 2;
                this.backup.pause();
            }
        }
    }
}
