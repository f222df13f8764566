package app.sync;

import javax.inject.Provider;

/**
 * Holds one provider per sync class and returns them through SyncProviders.
 */
public final class SyncComponent implements SyncProviders {
  private Provider<UserProfileModule> userProfileProvider;

  private Provider<CircuitSync> circuitSyncProvider;

  private Provider<ExerciseFeedbackSync> exerciseFeedbackSyncProvider;

  private Provider<CompletedCircuitSync> completedCircuitSyncProvider;

  private Provider<JiffSync> jiffSyncProvider;

  private SyncComponent(UserProfileModule module,
      CircuitSync circuitSyncParam,
      ExerciseFeedbackSync exerciseFeedbackSyncParam,
      CompletedCircuitSync completedCircuitSyncParam,
      JiffSync jiffSyncParam) {
    // All providers are created once here, so later accessor calls only read the fields.
    initialize(module, circuitSyncParam, exerciseFeedbackSyncParam, completedCircuitSyncParam, jiffSyncParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(UserProfileModule moduleParam,
      CircuitSync circuitSyncParam,
      ExerciseFeedbackSync exerciseFeedbackSyncParam,
      CompletedCircuitSync completedCircuitSyncParam,
      JiffSync jiffSyncParam) {
    // Each factory is wrapped by t2.a_2.a before being stored; accessors always go through this
    // wrapped provider.
    this.userProfileProvider = t2.a_2.a(UserProfileModuleFactory.create(moduleParam));
    this.circuitSyncProvider = t2.a_2.a(CircuitSyncFactory.create(circuitSyncParam));
    this.exerciseFeedbackSyncProvider = t2.a_2.a(ExerciseFeedbackSyncFactory.create(exerciseFeedbackSyncParam));
    this.completedCircuitSyncProvider = t2.a_2.a(CompletedCircuitSyncFactory.create(completedCircuitSyncParam));
    this.jiffSyncProvider = t2.a_2.a(JiffSyncFactory.create(jiffSyncParam));
  }

  @Override
  public JiffSync jiffSync() {
    // Accessors return whatever the wrapped provider yields and never build objects themselves.
    return jiffSyncProvider.get();
  }

  @Override
  public CircuitSync circuitSync() {
    return circuitSyncProvider.get();
  }

  @Override
  public CompletedCircuitSync completedCircuitSync() {
    return completedCircuitSyncProvider.get();
  }

  @Override
  public ExerciseFeedbackSync exerciseFeedbackSync() {
    return exerciseFeedbackSyncProvider.get();
  }

  @Override
  public UserProfileModule userProfileModule() {
    return userProfileProvider.get();
  }

  /**
   * Builder for SyncComponent; every field is optional.
   */
  public static final class Builder {
    private UserProfileModule userProfileModule;

    private CircuitSync circuitSync;

    private ExerciseFeedbackSync exerciseFeedbackSync;

    private CompletedCircuitSync completedCircuitSync;

    private JiffSync jiffSync;

    private Builder() {
    }

    /**
     * Any field left unset is filled with a new plain instance, so build() never passes null to
     * the component.
     */
    public SyncProviders build() {
      if (userProfileModule == null) {
        // A module created here has no listener set up, but the factories call create() or
        // provide() on it, which builds a configured instance.
        this.userProfileModule = new UserProfileModule();
      }
      if (circuitSync == null) {
        this.circuitSync = new CircuitSync();
      }
      if (exerciseFeedbackSync == null) {
        this.exerciseFeedbackSync = new ExerciseFeedbackSync();
      }
      if (completedCircuitSync == null) {
        this.completedCircuitSync = new CompletedCircuitSync();
      }
      if (jiffSync == null) {
        this.jiffSync = new JiffSync();
      }
      return new SyncComponent(userProfileModule, circuitSync, exerciseFeedbackSync, completedCircuitSync, jiffSync);
    }

    public Builder setModule(UserProfileModule userProfileModule) {
      // Setters pass their argument through t2.b_2.b before storing it, and return the builder so
      // calls can be chained.
      this.userProfileModule = t2.b_2.b(userProfileModule);
      return this;
    }

    public Builder setCircuitSync(CircuitSync circuitSync) {
      this.circuitSync = t2.b_2.b(circuitSync);
      return this;
    }

    public Builder setExerciseFeedbackSync(ExerciseFeedbackSync exerciseFeedbackSync) {
      this.exerciseFeedbackSync = t2.b_2.b(exerciseFeedbackSync);
      return this;
    }

    public Builder setCompletedCircuitSync(CompletedCircuitSync completedCircuitSync) {
      this.completedCircuitSync = t2.b_2.b(completedCircuitSync);
      return this;
    }

    public Builder setJiffSync(JiffSync jiffSync) {
      this.jiffSync = t2.b_2.b(jiffSync);
      return this;
    }
  }
}
