/*
 * Subscribes an emitter to source through one of four observer kinds chosen by kind, with argument
 * cast to whatever that kind needs. Kind 0 uses a CompositeObserver in mode 0 over an Observable
 * argument. Kind 1 uses a MapObserver, and kind 2 uses a CompositeObserver in mode 1 with a
 * Mapper. Any other value falls through to a CompletableObserver.
 */
package unnamed;

public final class ObservableSwitchOperator  extends Observable {  public final int kind;
  public final   Object source;
  public final  Object argument;
  public ObservableSwitchOperator
          (Object source, int i,
                                   Object arg) {
    this.kind = i;
    this.source = source;
    this.argument = arg;
  }

  @Override public final void subscribeActual(ObservableEmitter emitter) {
    switch (kind){
      case 0:
      CompositeObserver ob_0 = new CompositeObserver(emitter,  0,(Observable) argument);
      ((Observable)source).subscribe(ob_0);
      return;
      case 1:
      MapObserver ob_1 = new MapObserver(emitter,
              (ErrorReporter3) argument);
      // The observer is registered on the emitter before the subscription starts, so it is
      // attached before the source can call back.
      emitter.setDisposable(ob_1);
      ((MapSource)source).subscribe(ob_1);
      return;
      case 2:
      CompositeObserver ob_2 = new CompositeObserver(emitter,  1,(Mapper) argument);
      emitter.setDisposable(ob_2);
      ((MaybeSource)source).subscribe(ob_2);

      return;
    }
    CompletableObserver ob_3 = new CompletableObserver(emitter, (CompletableTarget) argument);
    ((CompletableSource)source).subscribe(ob_3);
  }

}
