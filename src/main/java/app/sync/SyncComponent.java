/*
 * Assembles the sync objects. The builder fills any part left unset with a new default instance.
 * The component wraps each part's factory in DoubleCheck.provider, so each accessor runs its
 * factory once and returns that cached result afterwards. For the three sync classes whose
 * factories appear above, the cached object is the one made by provide() or create() on the
 * builder's instance, not that instance itself.
 */
package app.sync;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncComponent implements SyncProviders {
  /**
   * Each provider field is assigned once, in initialize(), and read by its matching accessor.
   */
  private Provider<UserProfileModule> userProfileProvider;

  private Provider<CircuitSync> circuitSyncProvider;

  private Provider<ExerciseFeedbackSync> exerciseFeedbackSyncProvider;

  private Provider<CompletedCircuitSync> completedCircuitSyncProvider;

  private Provider<JiffSync> jiffSyncProvider;

  /**
   * The constructor is private, so build() is the only way to get a component, and all providers
   * are set up here before it is returned.
   */
  private SyncComponent(UserProfileModule module,
      CircuitSync circuitSyncParam,
      ExerciseFeedbackSync exerciseFeedbackSyncParam,
      CompletedCircuitSync completedCircuitSyncParam,
      JiffSync jiffSyncParam) {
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
    // Each factory is wrapped by DoubleCheck.provider before being stored; accessors always go through this
    // wrapped provider.
    this.userProfileProvider = DoubleCheck.provider(UserProfileModuleFactory.create(moduleParam));
    this.circuitSyncProvider = DoubleCheck.provider(CircuitSyncFactory.create(circuitSyncParam));
    this.exerciseFeedbackSyncProvider = DoubleCheck.provider(ExerciseFeedbackSyncFactory.create(exerciseFeedbackSyncParam));
    this.completedCircuitSyncProvider = DoubleCheck.provider(CompletedCircuitSyncFactory.create(completedCircuitSyncParam));
    this.jiffSyncProvider = DoubleCheck.provider(JiffSyncFactory.create(jiffSyncParam));
  }

  @Override
  public JiffSync jiffSync() {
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

  public static final class Builder {
    private UserProfileModule userProfileModule;

    private CircuitSync circuitSync;

    private ExerciseFeedbackSync exerciseFeedbackSync;

    private CompletedCircuitSync completedCircuitSync;

    private JiffSync jiffSync;

    private Builder() {
    }

    /**
     * Each build() makes a new component with its own caches, so two components hand out different
     * sync objects.
     */
    public SyncProviders build() {
      // Parts left unset default to no-arg instances. For the sync classes, these only seed the
      // factories, which make the objects actually returned.
      if (userProfileModule == null) {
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
      // Setters pass their argument through Preconditions.checkNotNull before storing it, and return the builder so
      // calls can be chained.
      this.userProfileModule = Preconditions.checkNotNull(userProfileModule);
      return this;
    }

    public Builder setCircuitSync(CircuitSync circuitSync) {
      this.circuitSync = Preconditions.checkNotNull(circuitSync);
      return this;
    }

    public Builder setExerciseFeedbackSync(ExerciseFeedbackSync exerciseFeedbackSync) {
      this.exerciseFeedbackSync = Preconditions.checkNotNull(exerciseFeedbackSync);
      return this;
    }

    public Builder setCompletedCircuitSync(CompletedCircuitSync completedCircuitSync) {
      this.completedCircuitSync = Preconditions.checkNotNull(completedCircuitSync);
      return this;
    }

    /**
     * Calling a setter twice keeps the last value. build() passes the current values along, so
     * setting a part after build() changes only components built later.
     */
    public Builder setJiffSync(JiffSync jiffSync) {
      this.jiffSync = Preconditions.checkNotNull(jiffSync);
      return this;
    }
  }
}
