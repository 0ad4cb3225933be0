package unnamed;

public final class StateUpdateTask implements Runnable {

	public final StateHolder target;

	// 작업 구분 (0: 대기 값을 현재 값으로 적용, default: 대기 값 초기화)
	public final int kind;


	public StateUpdateTask(StateHolder Target, int Kind) {
		kind = Kind;
		target = Target;
	}

	@Override
	public final void run() {

		switch (kind) {

			case 0:
				target.current = target.pending;
				break;
			default:
				target.pending = null;
				break;
		}
	}
}
