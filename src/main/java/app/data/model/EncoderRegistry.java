/*
 * Configurator that fills a Firebase encoder config with one ObjectEncoder per model class, 108
 * registrations in all, each keyed by a class literal and pointing at that encoder's shared
 * INSTANCE. configure only registers; it encodes nothing itself. The class keys, not the encoder
 * names, decide the pairing, and several pairs don't match by name, such as DetailsRecord with
 * ModelOptionsEncoder. A model class left out of this list gets no encoder from this configurator,
 * so a new model type needs its own line here.
 */
package app.data.model;

public final class EncoderRegistry implements com.google.firebase.encoders.config.Configurator {
    /**
     * Holds no state, so one shared instance serves every config it is applied to; the private
     * constructor keeps outside code from making more.
     */
    public static final com.google.firebase.encoders.config.Configurator INSTANCE = new EncoderRegistry();

    private EncoderRegistry() {
    }

    @Override
    public final void configure(com.google.firebase.encoders.config.EncoderConfig configBuilder) {
        // Because every entry is independent of the others, a new pair can go anywhere in this
        // list.
        configBuilder.registerEncoder(Detector.class, DetectorEncoder.INSTANCE);
        configBuilder.registerEncoder(Settings.class, SettingsEncoder.INSTANCE);
        configBuilder.registerEncoder(SegmentRecord.class, SegmentRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(SectionRecord.class, SectionRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(BlockRecord.class, BlockRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ExtractorRecord.class, ExtractorRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ChunkRecord.class, ChunkRecordEncoder.INSTANCE);
        // EmptyTypeOne, like EmptyTypeFive further down, has its own encoder entry.
        configBuilder.registerEncoder(EmptyTypeOne.class, EmptyTypeOneEncoder.INSTANCE);
        // InferenceLogEvent, together with LogOptions, ImageInfo and ModelHolder below, covers
        // what LogEventBuilder holds and builds: its three fields and the ModelHolder that build
        // returns.
        configBuilder.registerEncoder(InferenceLogEvent.class, InferenceLogEventEncoder.INSTANCE);
        configBuilder.registerEncoder(FragmentRecord.class, FragmentRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(OpaqueValue.class, OpaqueValueEncoder.INSTANCE);
        configBuilder.registerEncoder(BlankHolder.class, BlankHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(EntryRecord.class, EntryRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(SlotRecord.class, SlotRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(LogOptions.class, LogOptionsEncoder.INSTANCE);
        configBuilder.registerEncoder(CellRecord.class, CellRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(NodeRecord.class, NodeRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ModelHolder.class, ModelHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(ImageInfo.class, ImageInfoEncoder.INSTANCE);
        configBuilder.registerEncoder(ResultHolderB.class, ResultHolderBEncoder.INSTANCE);
        configBuilder.registerEncoder(ValueHolderB.class, ValueHolderBEncoder.INSTANCE);
        configBuilder.registerEncoder(ImmutableCollection.class, ImmutableCollectionEncoder.INSTANCE);
        configBuilder.registerEncoder(PartRecord.class, PartRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(PieceRecord.class, PieceRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ScanRequestRecord.class, ScanRequestRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(PortionRecord.class, PortionRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ElementRecord.class, ElementRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(IdentityWrapper.class, IdentityWrapperEncoder.INSTANCE);
        configBuilder.registerEncoder(VacantHolder.class, VacantHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(ResultBuilderImpl.class, ResultBuilderImplEncoder.INSTANCE);
        configBuilder.registerEncoder(ApiHolder.class, ApiHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(MemberRecord.class, MemberRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(UnitRecord.class, UnitRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ItemRecord.class, ItemRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(TokenRecord.class, TokenRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(FrameRecord.class, FrameRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(LayerRecord.class, LayerRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(PhaseRecord.class, PhaseRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(StepRecord.class, StepRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(EventDetails.class, EventDetailsEncoder.INSTANCE);
        configBuilder.registerEncoder(LanguageConfidence.class, LanguageConfidenceEncoder.INSTANCE);
        configBuilder.registerEncoder(ErrorDetails.class, ErrorDetailsEncoder.INSTANCE);
        configBuilder.registerEncoder(RangeRecord.class, RangeRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(RegionRecord.class, RegionRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(CommonLogEvent.class, CommonLogEventEncoder.INSTANCE);
        // DetailsRecord is paired with ModelOptionsEncoder, not with an encoder named after it;
        // lookup goes by the class key, so an encoder's name says nothing about the type it
        // serves.
        configBuilder.registerEncoder(DetailsRecord.class, ModelOptionsEncoder.INSTANCE);
        // ItemSource values go to InferenceEventEncoder.
        configBuilder.registerEncoder(ItemSource.class, InferenceEventEncoder.INSTANCE);
        configBuilder.registerEncoder(InferenceLog.class, InferenceLogEncoder.INSTANCE);
        configBuilder.registerEncoder(ZoneRecord.class, ZoneRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(AreaRecord.class, AreaRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(SectorRecord.class, SectorRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(BucketRecord.class, BucketRecordEncoder.INSTANCE);
        // PluginInfo is encoded by InferenceLogEncoder2, which declares inferenceCommonLogEvent,
        // options and imageInfo descriptors at tags 1, 2 and 3.
        configBuilder.registerEncoder(PluginInfo.class, InferenceLogEncoder2.INSTANCE);
        // InferenceImageLog goes to ModelOptionsEncoder2, which declares the same three descriptor
        // names and tags as InferenceLogEncoder2.
        configBuilder.registerEncoder(InferenceImageLog.class, ModelOptionsEncoder2.INSTANCE);
        configBuilder.registerEncoder(BatchRecord.class, BatchRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ErrorCode.class, ErrorCodeEncoder.INSTANCE);
        configBuilder.registerEncoder(GroupRecord.class, GroupRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ClusterRecord.class, ClusterRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(BundleRecord.class, BundleRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(PacketRecord.class, PacketRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ParcelRecord.class, ParcelRecordEncoder.INSTANCE);
        // ValueWrapper is paired with ErrorEventEncoder.
        configBuilder.registerEncoder(ValueWrapper.class, ErrorEventEncoder.INSTANCE);
        configBuilder.registerEncoder(CapsuleRecord.class, CapsuleRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(EmptyTypeFive.class, EmptyTypeFiveEncoder.INSTANCE);
        configBuilder.registerEncoder(StubValue.class, StubValueEncoder.INSTANCE);
        configBuilder.registerEncoder(EnvelopeRecord.class, EnvelopeRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(PanelRecord.class, PanelRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(TileRecord.class, TileRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(PatchRecord.class, PatchRecordEncoder.INSTANCE);
        // StripRecord, like StageEvent, SampleRecord and ModeRecord further down, declares no
        // fields, yet still gets its own encoder.
        configBuilder.registerEncoder(StripRecord.class, StripRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(RowRecord.class, RowRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(SimpleHolder.class, SimpleHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(ColumnRecord.class, ColumnRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(Tracker.class, TrackerEncoder.INSTANCE);
        configBuilder.registerEncoder(LaneRecord.class, LaneRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(EmptyHolder.class, EmptyHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(ValueHolder.class, ValueHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(ChannelRecord.class, ChannelRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(BandRecord.class, BandRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(AbstractUtility.class, AbstractUtilityEncoder.INSTANCE);
        configBuilder.registerEncoder(LevelRecord.class, LevelRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(RankRecord.class, RankRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(LabelRecord.class, LabelRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(BareHolder.class, BareHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(MarkerRecord.class, MarkerRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(NoteRecord.class, NoteRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(StageEvent.class, StageEventEncoder.INSTANCE);
        // EmptyTypeFour goes to ErrorMessageEncoder.
        configBuilder.registerEncoder(EmptyTypeFour.class, ErrorMessageEncoder.INSTANCE);
        configBuilder.registerEncoder(DigestRecord.class, DigestRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ConfigHolder.class, ConfigHolderEncoder.INSTANCE);
        configBuilder.registerEncoder(SummaryRecord.class, SummaryRecordEncoder.INSTANCE);
        // ErrorStatsEvent pairs with ErrorStatsEncoder, whose name drops the Event suffix; keep
        // the class key in step when renaming either side.
        configBuilder.registerEncoder(ErrorStatsEvent.class, ErrorStatsEncoder.INSTANCE);
        configBuilder.registerEncoder(ConfigRegistry.class, ConfigRegistryEncoder.INSTANCE);
        // Api uses ApiEncoder, which declares a single descriptor named api with tag 1.
        configBuilder.registerEncoder(Api.class, ApiEncoder.INSTANCE);
        configBuilder.registerEncoder(ValueSource.class, ValueSourceEncoder.INSTANCE);
        configBuilder.registerEncoder(DetectionEvent.class, DetectionEventEncoder.INSTANCE);
        configBuilder.registerEncoder(SnapshotRecord.class, SnapshotRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(SampleRecord.class, SampleRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(TraceRecord.class, TraceRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ModeRecord.class, ModeRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(ProbeRecord.class, ProbeRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(LanguageError.class, LanguageErrorEncoder.INSTANCE);
        // DurationInfo pairs with DurationEncoder rather than an encoder named after DurationInfo.
        configBuilder.registerEncoder(DurationInfo.class, DurationEncoder.INSTANCE);
        configBuilder.registerEncoder(LanguageEvent.class, LanguageEventEncoder.INSTANCE);
        configBuilder.registerEncoder(MetricRecord.class, MetricRecordEncoder.INSTANCE);
        configBuilder.registerEncoder(DetectorOptions.class, DetectorOptionsEncoder.INSTANCE);
        configBuilder.registerEncoder(DetectorEvent.class, DetectorEventEncoder.INSTANCE);
        configBuilder.registerEncoder(BarcodeEvent.class, BarcodeEventEncoder.INSTANCE);
    }
}
