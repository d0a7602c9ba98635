/*
 * Base for pipeline steps that share three parts: a fetcher reading from the source, a
 * transformer, and an importer writing to the target. Subclasses supply execute and use these
 * package-visible fields directly.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

public abstract class AbstractActuator implements ActuatorInterface {
    SourceFetcher sourceFetcher;
    EtlTransformer transformer;
    TargetImporter targetImporter;

    public AbstractActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        this.sourceFetcher = sourceFetcher;
        this.transformer = transformer;
        this.targetImporter = targetImporter;
    }
}
