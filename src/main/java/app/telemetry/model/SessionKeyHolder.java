package app.telemetry.model;

public final class SessionKeyHolder {
	@Override
	public final boolean equals(@c.b.i0 Object o) {
		throw null;
	}

	@Override
	public final int hashCode() {
		throw null;
	}
}
