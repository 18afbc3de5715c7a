/*
 * Static entry point that builds a root Factoria from modules, or a child that also sees a
 * parent's bindings.
 */
package com.galravex.factoria;

import com.galravex.factoria.api.Factoria;
import com.galravex.factoria.api.conf.Module;
import com.galravex.factoria.internal.factoria.ChildFactoria;
import com.galravex.factoria.internal.factoria.ParentFactoria;
import com.galravex.factoria.internal.factoria.RootFactoria;

public final class FactoriaCreator {

	public static Factoria create(Module...modules) {
		return new RootFactoria(modules);
	}
	
	public static Factoria create(Factoria parentFactoria, Module...modules) {
		// The parent must be a ParentFactoria, otherwise the cast throws ClassCastException.
		return new ChildFactoria((ParentFactoria) parentFactoria, modules);
	}
	
}
