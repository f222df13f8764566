package app.player

import android.content.Context
import android.util.Log
import app.model.PlayerData
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Observer that forwards emitted player data to the player manager.
 */
class PlayerObserver(
    private val context: Context,
    private val subscriptions: CompositeDisposable,
    private val playerManager: PlayerManager
) : Observer<PlayerData> {
    override fun onSubscribe(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    /**
     * Every emission, including the first one made on subscribe, runs the state machine with this
     * context.
     */
    override fun onNext(data: PlayerData) {
        playerManager.handleState(context,data)
    }

    /**
     * The error is only logged; under the RxJava contract the stream has terminated, so no further
     * states are handled.
     */
    override fun onError(e: Throwable) {
        Log.e("PlayerObserver", e.message, e)
    }

    override fun onComplete() {
        // No-op: PlayerData stream does not emit a completion signal.
    }
}
