/*
 * Exercises FactoriaCreator with a shared PARENT module that binds three things: a String named
 * "db" to an instance, List to ArrayList as a singleton, and StringBuilder to a factory that reads
 * the named String. One test checks lookups on a root and on a child created over it. The other
 * test checks that a null-returning factory, an unbound key and a module repeated in a child each
 * raise FactoriaException with a telling message.
 */
package com.galravex.factoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galravex.factoria.api.Factoria;
import com.galravex.factoria.api.FactoriaException;
import com.galravex.factoria.api.conf.Binder;
import com.galravex.factoria.api.conf.Factory;
import com.galravex.factoria.api.conf.Module;
import com.galravex.factoria.api.conf.ObjectCreator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FactoriaCreatorTest {

	private static final Module PARENT = new Module() {
		@Override
		public void configure(Binder binder) {
			binder.bind(String.class, "db").toInstance("jdbc:test");
			// As a singleton, every get(List.class) on the root must return one object, and a
			// child must hand back the same one.
			binder.bind(List.class).toClass(ArrayList.class).asSingleton();
			binder.bind(StringBuilder.class).toFactory(new Factory<StringBuilder>() {
				@Override
				public StringBuilder create(ObjectCreator objectCreator) {
					// The factory resolves "db" through the ObjectCreator on each call, so every
					// get returns a new StringBuilder holding "jdbc:test".
					return new StringBuilder(objectCreator.get(String.class, "db"));
				}
			});
		}
	};

	@Test
	public void bindingsGiveInstancesAndChildSeesParent() {
		Factoria root = FactoriaCreator.create(PARENT);
		assertEquals("jdbc:test", root.get(String.class, "db"));
		assertSame(root.get(List.class), root.get(List.class));
		assertNotSame(root.get(StringBuilder.class), root.get(StringBuilder.class));
		assertEquals("jdbc:test", root.get(StringBuilder.class).toString());

		Factoria child = FactoriaCreator.create(root, new Module() {
			@Override
			public void configure(Binder binder) {
				binder.bind(Object.class).toClass(Object.class);
			}
		});
		assertSame(root.get(List.class), child.get(List.class));
		assertTrue(child.get(Object.class) != null);
	}

	@Test
	public void wrongConfigurationsFail() {
		Factoria root = FactoriaCreator.create(PARENT, new Module() {
			@Override
			public void configure(Binder binder) {
				binder.bind(Integer.class).toFactory(new Factory<Integer>() {
					@Override
					public Integer create(ObjectCreator objectCreator) {
						return null;
					}
				});
			}
		});
		expectFailure(() -> root.get(Integer.class), "returned null");
		// String is bound only under the name "db", so the unnamed lookup fails, and the message
		// must name the type.
		expectFailure(() -> root.get(String.class), "java.lang.String");
		// Applying PARENT again in a child of root binds keys that root already holds, which must
		// be refused.
		expectFailure(() -> FactoriaCreator.create(root, PARENT), "already defined");
	}

	/**
	 * Passes only if call throws FactoriaException whose message contains messagePart. The message
	 * is also used as the assertion text, so a failure shows it.
	 */
	private static void expectFailure(Runnable call, String messagePart) {
		try {
			call.run();
			fail("expected FactoriaException");
		} catch (FactoriaException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(messagePart));
		}
	}
}
