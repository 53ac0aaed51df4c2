package queuing.open;

/**
 * One class of customers at an open queue: its arrival rate and the service time each of its
 * customers asks for.
 */
public class OpenClazz {
	private final int id;
	private final double serviceTime;
	private final double lambda;

	public OpenClazz(int id, double serviceTime, double lambda) {
		this.id = id;
		this.serviceTime = serviceTime;
		this.lambda = lambda;
	}

	public int getId() {
		return id;
	}

	public double getServiceTime() {
		return serviceTime;
	}

	public double getLambda() {
		return lambda;
	}

	@Override
	public String toString() {
		return "OpenClazz " + id + ": serviceTime " + serviceTime + " lambda " + lambda;
	}
}
