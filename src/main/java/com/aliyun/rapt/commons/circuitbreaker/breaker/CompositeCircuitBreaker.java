package com.aliyun.rapt.commons.circuitbreaker.breaker;

import com.aliyun.rapt.commons.circuitbreaker.CircuitBreakEventListener;
import com.aliyun.rapt.commons.circuitbreaker.CircuitBreaker;
import com.aliyun.rapt.commons.circuitbreaker.CircuitBreakerEvent;
import com.aliyun.rapt.commons.circuitbreaker.ThresholdCircuitBreakerEvent;

import org.apache.commons.lang3.concurrent.AbstractCircuitBreaker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Open while it was opened by {@link #open()} or while any of its breakers is open. Its listener
 * hears every change of that combined state, whichever breaker made it.
 */
public class CompositeCircuitBreaker extends AbstractCircuitBreaker<List<CircuitBreakerEvent>>
        implements CircuitBreaker<List<CircuitBreakerEvent>> {

    /**
     * Copy-on-write, so isOpen and the increments can iterate while a breaker is being registered.
     */
    private final List<AbstractCircuitBreaker<?>> circuitBreakers = new CopyOnWriteArrayList<>();

    /**
     * One listener object is shared by this breaker and every registered one, so shutdown can
     * remove it again.
     */
    private final PropertyChangeListener stateListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            notifyIfChanged();
        }
    };

    /**
     * The combined state last told to the listener; a new listener is taken to know it as closed.
     */
    private final AtomicBoolean toldClosed = new AtomicBoolean(true);

    private volatile CircuitBreakEventListener eventListener;

    public CompositeCircuitBreaker() {
        // Changes made by this breaker's own open() and close() must also reach the listener.
        addChangeListener(stateListener);
    }

    /**
     * Breakers may be shared by several composites; each hears the breaker's changes.
     */
    public void registerCircuitBreaker(AbstractCircuitBreaker<?> circuitBreaker) {
        circuitBreakers.add(circuitBreaker);
        circuitBreaker.addChangeListener(stateListener);
    }

    @Override
    public boolean isOpen() {
        if (super.isOpen()) {
            return true;
        }
        for (AbstractCircuitBreaker<?> circuitBreaker : circuitBreakers) {
            if (circuitBreaker.isOpen()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkState() {
        // In commons-lang3, isClosed is !isOpen(), so this reflects the combined state including
        // the registered breakers.
        return isClosed();
    }

    /**
     * Each threshold event goes to the threshold breakers of its own class.
     *
     * @return true while closed
     */
    @Override
    public boolean incrementAndCheckState(List<CircuitBreakerEvent> events) {
        // An event goes only to breakers whose valueType is exactly its class, and it counts once
        // in each such breaker. Subclasses and unmatched classes are ignored. An empty list only
        // reports the state.
        for (CircuitBreakerEvent event : events) {
            for (AbstractCircuitBreaker<?> circuitBreaker : circuitBreakers) {
                if (circuitBreaker instanceof ThresholdEventCountCircuitBreaker
                        && ((ThresholdEventCountCircuitBreaker) circuitBreaker).getValueType() == event.getClass()) {
                    ((ThresholdEventCountCircuitBreaker) circuitBreaker).incrementAndCheckState((ThresholdCircuitBreakerEvent) event);
                }
            }
        }
        return checkState();
    }

    @Override
    public void setEventListener(CircuitBreakEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * @return a new composite over the same breakers, without this one's own open state or listener
     */
    @Override
    public CompositeCircuitBreaker clone() {
        // The clone also listens to the shared breakers. Calling shutdown on either composite
        // stops the shared manual breakers for both.
        CompositeCircuitBreaker clone = new CompositeCircuitBreaker();
        for (AbstractCircuitBreaker<?> circuitBreaker : circuitBreakers) {
            clone.registerCircuitBreaker(circuitBreaker);
        }
        return clone;
    }

    /**
     * Stops listening to the breakers and stops the manual ones.
     */
    public void shutdown() {
        // The breakers stay in the list, so isOpen still reads them after shutdown.
        for (AbstractCircuitBreaker<?> circuitBreaker : circuitBreakers) {
            circuitBreaker.removeChangeListener(stateListener);
            if (circuitBreaker instanceof ManualCircuitBreaker) {
                ((ManualCircuitBreaker) circuitBreaker).shutdown();
            }
        }
    }

    private void notifyIfChanged() {
        CircuitBreakEventListener listener = eventListener;
        // Without a listener, toldClosed does not move, so the first change after a listener is
        // set is compared with the last state actually told.
        if (listener == null) {
            return;
        }
        boolean closed = isClosed();
        // Told closed and now open: the swap from true to false succeeds and false is told once. A
        // second check that is still open fails the swap and tells nothing.
        if (toldClosed.compareAndSet(!closed, closed)) {
            listener.statusChanged(closed);
        }
    }
}
